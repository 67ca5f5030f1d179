/*
 * Builds one ViewPager page per Images entry in mData, each page showing a thumbnail. In video
 * mode the filename is parsed as a YouTube link and a thumbnail address is built from its video
 * id; otherwise the filename itself is the image address. The address is stored in the thumbnail's
 * tag, which the project's ImageLoader then reads to draw the image. Tapping a thumbnail either
 * starts YouTubePlayerActivity with the parsed id or, for images, publishes the static
 * imageArrayListFullById through Constants, starts SharkDetailImageGallery and loads the same list
 * into SharkDetailActivity's pull-to-dismiss pager. The constructor also sets up Universal Image
 * Loader display options and initializes its singleton.
 */
package com.bralario.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.youtubevideo.YouTubePlayerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bralario.activities.R;
import com.bralario.activities.SharkDetailActivity;
import com.bralario.beans.Images;
import com.bralario.global.Constants;
import com.bralario.imageLoader.ImageLoader;
import com.bralario.imageLoader.ImageLoaderListener;
import com.bralario.sharkdetail.AnimateFirstDisplayListener;
import com.bralario.sharkdetail.SharkDetailImageGallery;
import com.bralario.sharkdetail.SharkDetailImageGalleryAdapterCustom;

import java.util.ArrayList;
import java.util.Timer;

public class SharkGalleryAdapter extends PagerAdapter {

    /**
     * Inflates pages and starts the player and gallery activities.
     */
    Activity mContext;
    /**
     * One page per entry; getCount treats null as no pages.
     */
    ArrayList<Images> mData;
    /**
     * Selects YouTube link parsing, the play button, and which activity a tap starts.
     */
    boolean isvideo;
    /**
     * Static, so it is shared by every instance. It is read on an image tap, so callers must set
     * it before the user taps a thumbnail.
     */
    public static ArrayList < Images > imageArrayListFullById ;
    /**
     * Passed as the title to the gallery and copied into Constants.sharkTitleForDetail.
     */
    String mSharkName;

    com.nostra13.universalimageloader.core.ImageLoader nostraImageLoader ;

    DisplayImageOptions options;
    ImageLoader imagLoader;
    public    Timer myTimerGlobal;
    final Handler updateHeaderImageHandler = new Handler();
    public static boolean isBralarioHeaderShown;
    ImageLoadingListener animateFirstListener ;

    public SharkGalleryAdapter(Activity ctx , ArrayList<Images> data , int limit, boolean video , String mTitle){
        mContext = ctx;
        mData = data;
        this.limit = limit;
        isvideo = video;
        mSharkName = mTitle;
        imagLoader=new ImageLoader(ctx);

        // An inSampleSize of 1 asks for no subsampling in the decoding options handed to the
        // library.
        BitmapFactory.Options resizeOptions = new BitmapFactory.Options();
        resizeOptions.inSampleSize = 1;

        animateFirstListener = new AnimateFirstDisplayListener();
        // Shows the gallery placeholder while loading, ic_empty for an empty address and ic_error
        // on failure, and caches in memory and on disk.
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.shark_gallery_placeholder)
        .showImageForEmptyUri(R.drawable.ic_empty)
        .showImageOnFail(R.drawable.ic_error)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .decodingOptions(resizeOptions)
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .build();

        nostraImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
           .build();
   
        nostraImageLoader.init(config);
    }

    int limit ;

    public void setPageLimit(int paramInt) {
        this.limit = paramInt;
    }

    @Override
    public boolean isViewFromObject(View paramView, Object object) {
        // Each page's key object is the page view that instantiateItem returns.
        return (paramView == (View)object);
    }
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater localLinearLayout = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Holder holder = new Holder();

        // Inflated without a parent; the view is added to the pager at the end of this method.
        View localView = localLinearLayout.inflate(R.layout.sharkgalleryview, null);
        holder.frame = (FrameLayout) localView.findViewById(R.id.imageFrame);
        holder.progress = (ProgressBar)localView.findViewById(R.id.loader);
        holder.thumbnail = (ResizableImageView)localView.findViewById(R.id.thumbnail);
        holder.play = (ImageView)localView.findViewById(R.id.start_button);
        // The play button is only made visible, never hidden, so image pages keep the layout's own
        // visibility.
        if(isvideo == true)
            holder.play.setVisibility(View.VISIBLE);

        localView.setTag(holder);
        
        
        final String entry = mData.get(position).getFilename();
        if(isvideo){ 


            String videoid = null;
            // Finds the id after "v=" up to the next "&", or to the end if there is none. For
            // example, "watch?v=abc123&t=10" gives "abc123". The check is > 0, so a "v=" at index
            // 0 is not matched.
            if(entry.indexOf("v=") > 0){
                int idStart = entry.indexOf("v=")+2;
                int idEnd = entry.indexOf("&", idStart);
                videoid = entry.substring(idStart, idEnd >= 0 ? idEnd : entry.length());
            }else if(entry.contains("youtu.be")){
                videoid = entry.substring(entry.lastIndexOf("/")+1);
            }

            // If no id was found, the tag is left unset and the loader below gets a null address.
            if(videoid != null && videoid.length() > 0){
                holder.youtubeVideoId = videoid;


                // Builds the thumbnail address on YouTube's image host from the parsed id.
                String videoThumbnail = "http://img.youtube.com/vi/"+videoid+"/0.jpg";
                // The tag carries the address to DisplayImage below.
                holder.thumbnail.setTag(videoThumbnail);
                Log.e("thumbnail"," thumbnail url = "+videoThumbnail);

            }   

        }
        else{
            // In image mode the stored filename is used directly as the address.
            String videoThumbnail = entry;
            Log.e("thumbnail"," thumbnail url = "+videoThumbnail);
            holder.thumbnail.setTag(videoThumbnail);
        }


        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            	
                final ImageView thumbnail=(ImageView)v;
                @SuppressWarnings("unused")
				String url = (String) thumbnail.getTag();


                // An image tap shares the full list through static Constants, starts the full-screen
                // SharkDetailImageGallery and opens the pull-to-dismiss pager inside
                // SharkDetailActivity.
                if(isvideo == false ){

                    Intent instagramIntent = new Intent();
                    // Constants is filled before the activity starts so that
                    // SharkDetailImageGallery can read the full list and the title.
                    Constants.imageArrayListById = imageArrayListFullById;
                    // The tapped page index selects the first image shown in the gallery.
                    instagramIntent.putExtra("selected_image", position);
                    instagramIntent.putExtra("COMING_FROM", "SHARK_PROFILE");
                    instagramIntent.putExtra("title", mSharkName);
                    Constants.sharkTitleForDetail = mSharkName;
                    instagramIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    instagramIntent.setClass(mContext,SharkDetailImageGallery.class);
                    mContext.startActivity(instagramIntent);

                    // The pull-to-dismiss pager gets an adapter over the same list, is centered on
                    // the tapped position and is then expanded. This relies on
                    // SharkDetailActivity's static pager already existing.
                    SharkDetailImageGalleryAdapterCustom galleryAdpater = new SharkDetailImageGalleryAdapterCustom(mContext, Constants.imageArrayListById, Constants.imageArrayListById.size());
                    SharkDetailActivity.pull_to_dismiss_pager.setPagerAdapter(galleryAdpater);
                    SharkDetailActivity.pull_to_dismiss_pager.getViewPager().enableCenterLockOfChilds();
                    SharkDetailActivity.pull_to_dismiss_pager.getViewPager().setCurrentItemInCenter(position);
                    SharkDetailActivity.pull_to_dismiss_pager.expandPanel();

                }else{
                    Intent intent = new Intent();

                    // entry is checked, but youtubeVideoId stays null when no id could be parsed
                    // from it.
                    if(entry!=null){
                        intent.putExtra("video_id", holder.youtubeVideoId);
                    }
                    intent.putExtra("entry_id", "");
                    intent.setClass(mContext,YouTubePlayerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }

                // Cleared after either branch.
                SharkDetailActivity.isOnPauseCalled = false;
            }
        });



        imagLoader.setScaleToviewsize(false);
        // The address comes from the tag set above, so the image pages and the YouTube thumbnails
        // go through the same load call.
        imagLoader.DisplayImage((String) holder.thumbnail.getTag(), holder.thumbnail, new ImageLoaderListener() {

            @Override
            public void ImageLoaded(ImageView imageView, Bitmap loadedBitmap) 
            {       	
        	holder.thumbnail.getTag();
            }

        });
        ((ViewPager) container).addView(localView, 0);
        return localView;
    }


    @Override
    public void destroyItem(View collection, int position, Object object) {
        ((ViewPager) collection).removeView((View) object);

    }

    @Override
    public int getCount() {
           return mData!=null?mData.size():0;

    }

    /**
     * One holder per page. It is not reused across pages, so the parsed video id stays tied to the
     * page whose click listener reads it.
     */
    class Holder {

        FrameLayout frame;
        ResizableImageView thumbnail;
        ImageView play;
        ProgressBar progress;
        String youtubeVideoId;

    }


    public  void startTimer(){
        System.out.println("startTimer global ");
    }
}
