/*
 * Forwards a tap on a row's image to the adapter's CreationActionListener as onItemClick with the
 * position bound for that row.
 */
package app.creation;

import android.view.View;

public class ItemImageClickListener implements View.OnClickListener {
    public final CreationAdapter adapter;
    public final int position;

    public ItemImageClickListener(CreationAdapter creationAdapter, int i) {
        this.adapter = creationAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.clickListener.onItemClick(this.position);
    }
}
