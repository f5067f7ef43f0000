/*
 * Lists album thumbnails in a RecyclerView, each sized to one third of the screen width and scaled
 * in height by its own aspect ratio. Clicking a thumbnail stores its album item in
 * AlbumPagerAdapter's static field. It then starts the configured activity with the position as an
 * extra. Items are added with appendAlbumItem and cleared with resetAlbumItem.
 */
package com.telmevel.tools.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmevel.tools.R;
import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.constants.GlobalConfigConst;
import com.telmevel.tools.model.album.AlbumItem;
import com.telmevel.tools.model.device.DeviceInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolder> {

    public List<AlbumItem> albumItems = new ArrayList<>();

    private Class targetActivity;

    public RecyclerViewAdapter(Class targetActivity) {
        this.setTargetActivity(targetActivity);
    }

    /**
     * Sends no change notification, so the caller must notify the adapter of the inserted range.
     */
    public void appendAlbumItem(List<AlbumItem> albumItems){
        this.albumItems.addAll(albumItems);
    }

    public void resetAlbumItem(){
        // The count is read before clearing, because afterwards getItemCount returns 0 and the
        // removal notice would cover nothing.
        Integer count = this.getItemCount();
        this.albumItems.clear();
        this.notifyItemRangeRemoved(0, count);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from( parent.getContext() );

        View albumListItemView = inflater.inflate( R.layout.tpl_album_list_item , parent ,false );

        return new RecyclerViewHolder(albumListItemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        AlbumItem albumItem = albumItems.get(position);

        DeviceInfo deviceInfo = GlobalAppConfig.deviceInfo;

        ImageView  imageView = holder.getImageView();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        // Height over width: a 600x900 image gives 1.5, so on a 1080-pixel-wide screen the view
        // becomes 360 wide and 540 high.
        float imageWidthRatio = albumItem.getHeight() * 1.0F / albumItem.getWidth();//根据宽高比设置图片高度

        params.width = deviceInfo.getScreenWidth() / 3;

        params.height = (int) (imageWidthRatio * params.width);

        imageView.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(albumItem.getPath(), imageView);

        imageView.setOnClickListener(new ImageViewClickListener(position));
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return albumItems == null ? 0 : albumItems.size();
    }

    @Data
    private class ImageViewClickListener implements View.OnClickListener{
        private Integer position;

        ImageViewClickListener(Integer  position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // The position is the one captured at bind time.
            Intent intent = new Intent( v.getContext() , targetActivity);

            intent.putExtra(GlobalConfigConst.ACTIVITY_PARAM_NAME,  position);

            // Stored before startActivity so the shared field already holds the clicked item when
            // the activity is launched.
            AlbumPagerAdapter.albumItem = getAlbumItems().get(position);

            v.getContext().startActivity(intent);
        }
    }

    /**
     * Looks up the image view once per inflated item so binding does not repeat findViewById.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private ImageView  imageView;

        RecyclerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image_item_wrap);
        }

        public ImageView getImageView() {
            return imageView;
        }
    }

}
