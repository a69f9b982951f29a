/*
 * Forwards a share-button tap to the adapter's CreationActionListener as onShare with the row's
 * bound position.
 */
package app.creation;

import android.view.View;

public class ShareClickListener implements View.OnClickListener {
    public final CreationAdapter adapter;
    public final int position;

    public ShareClickListener(CreationAdapter creationAdapter, int i) {
        this.adapter = creationAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.clickListener.onShare(this.position);
    }
}
