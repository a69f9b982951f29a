/*
 * Lists image file paths in a RecyclerView, one row per path, showing the picture, its file name
 * and a formatted size. Each bind hands the row position to small listener objects. Share, image
 * and delete taps go to the CreationActionListener given at construction, while the wallpaper
 * button has its own listener that reads paths and context from this adapter. The paths list is
 * held by reference, so the caller's changes to it show up once the adapter is notified.
 */
package app.creation;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.girlbody.bodyshape.girlbodyshape.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter {
    /**
     * Shows at most two decimal places and drops trailing zeros, so 1.5 stays 1.5 and 2.0 prints
     * as 2.
     */
    public static DecimalFormat sizeFormat = new DecimalFormat("#.##");
    public CreationActionListener clickListener;
    public Context context;
    public ArrayList<String> paths;
    public ArrayList<String> selectedPaths = new ArrayList<>();

    public interface CreationActionListener {
        void onShare(int i);

        void onItemClick(int i);

        void onDelete(int i);
    }

    public CreationAdapter(Context context, CreationActionListener creationActionListener, ArrayList<String> paths) {
        this.context = context;
        this.clickListener = creationActionListener;
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
        return new CreationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mycreation_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CreationViewHolder creationViewHolder = (CreationViewHolder) viewHolder;
        creationViewHolder.creationImage.setImageURI(Uri.parse(this.paths.get(i)));
        // Each listener captures the position of this bind, and rebinding replaces it with new
        // listeners for the new position.
        creationViewHolder.creationImage.setOnClickListener(new ItemImageClickListener(this, i));
        creationViewHolder.shareButton.setOnClickListener(new ShareClickListener(this, i));
        creationViewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, i));
        creationViewHolder.setWallpaperButton.setOnClickListener(new SetWallpaperClickListener(this, i));
        creationViewHolder.nameText.setText("Name  :  " + new File(this.paths.get(i)).getName());
        File file = new File(this.paths.get(i));
        // A path that is no longer an existing regular file (deleted or moved elsewhere) keeps its
        // image and name, and shows no size.
        if (!file.isFile()) {
            creationViewHolder.sizeText.setText("");
            return;
        }
        String str;
        StringBuilder sb;
        double length = file.length();
        // Thresholds are strict: 1,572,864 bytes prints 1.5 MiB, 2048 prints 2 KiB, and exactly
        // 1024 prints 1024 B.
        if (length > 1048576.0d) {
            sb = new StringBuilder();
            sb.append(sizeFormat.format(length / 1048576.0d));
            str = " MiB";
        } else if (length > 1024.0d) {
            sb = new StringBuilder();
            sb.append(sizeFormat.format(length / 1024.0d));
            str = " KiB";
        } else {
            sb = new StringBuilder();
            sb.append(sizeFormat.format(length));
            str = " B";
        }
        sb.append(str);
        creationViewHolder.sizeText.setText("Size  :  " + sb.toString());
    }

    /**
     * Looks up the row's six views once so that binding does not search the layout again.
     */
    public class CreationViewHolder extends RecyclerView.ViewHolder {
        public ImageView creationImage;
        public TextView nameText;
        public TextView sizeText;
        public ImageView deleteButton;
        public ImageView setWallpaperButton;
        public ImageView shareButton;

        public CreationViewHolder(View view) {
            super(view);
            this.creationImage = view.findViewById(R.id.iv_creationimage);
            this.shareButton = view.findViewById(R.id.imgShare);
            this.deleteButton = view.findViewById(R.id.imgDelete);
            this.setWallpaperButton = view.findViewById(R.id.imgSetAS);
            this.sizeText = view.findViewById(R.id.img_size);
            this.nameText = view.findViewById(R.id.txtTitle);
        }
    }
}
