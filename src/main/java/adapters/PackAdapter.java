/*
 * Feeds a RecyclerView of sticker thumbnails from asset names. Every bind decodes the asset at
 * that position into the row's ImageView. The row's click handler decodes the same asset again,
 * passes it to the hosting screen's addSticker and then hides that screen's packsList. No bitmaps
 * are kept, so each rebind decodes anew. The constructor's context must be an Edit_SixPack,
 * because the click handler casts it.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.girlbody.bodyshape.girlbodyshape.Edit_SixPack;
import com.tool.girlbody.bodyshape.girlbodyshape.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lists the sticker images under assets/packs/, one row per name; a tap adds that sticker to the
 * six-pack screen and closes the list.
 */
public class PackAdapter extends RecyclerView.Adapter {
    public Context context;
    public String[] names;

    public PackAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names;
    }

    /**
     * Decodes assets/packs/ plus the name at position i.
     */
    public Bitmap getImage(int i) {
        // try-with-resources closes the asset stream after decoding or on failure; an IOException,
        // such as for a name absent from packs/, is rethrown unchecked out of the bind or the
        // click.
        try (InputStream in = this.context.getAssets().open("packs/" + this.names[i])) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getItemCount() {
        return this.names.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PackViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pack_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        PackViewHolder packViewHolder = (PackViewHolder) viewHolder;
        packViewHolder.packImage.setImageBitmap(getImage(i));
        packViewHolder.packImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Edit_SixPack editSixPack = (Edit_SixPack) context;
                editSixPack.addSticker(getImage(i));
                editSixPack.packsList.setVisibility(View.GONE);
            }
        });
    }

    public class PackViewHolder extends RecyclerView.ViewHolder {
        public ImageView packImage;

        public PackViewHolder(View view) {
            super(view);
            // The inflated pack_item root is cast directly, so that layout's root must be an
            // ImageView.
            this.packImage = (ImageView) view;
        }
    }
}
