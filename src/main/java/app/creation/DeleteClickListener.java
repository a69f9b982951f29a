/*
 * Forwards a delete-button tap to the adapter's CreationActionListener with the row position fixed
 * when the row was bound.
 */
package app.creation;

import android.view.View;

public class DeleteClickListener implements View.OnClickListener {
    public final CreationAdapter adapter;
    public final int position;

    public DeleteClickListener(CreationAdapter creationAdapter, int i) {
        this.adapter = creationAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.clickListener.onDelete(this.position);
    }
}
