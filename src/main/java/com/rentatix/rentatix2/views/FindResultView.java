/*
 * Shows one search result row, either an Aura or a Channel, with its icon, name, creator line and
 * likes, plus an aura count for channels. bindAura and bindChannel record the bound key and redo
 * the icon and texts only when the key changes or the icon is empty. The icon comes either from
 * the given bitmap or from an IconLoadTask started here, and any earlier task is cancelled first.
 * The previous icon bitmap is recycled on rebind, while takeIconBitmap detaches it without
 * recycling it.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatix.rentatix.Aura;
import com.rentatix.rentatix.Channel;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.utils.ViewUtils;

public class FindResultView extends LinearLayout {
    private Aura aura;
    private Channel channel;
    
    private String boundKey;
    /**
     * Icon edge in pixels for 80dp; the initializer runs after the LinearLayout constructor, so
     * resources are available.
     */
    private final int iconSize = getIconSize();
    private IconLoadTask loadTask;
    private ImageView iconView;
    private TextView nameView;
    private TextView creatorView;
    private TextView auraCountView;
	private TextView byView;
	private TextView noLikesView;

	public FindResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Called from the constructors and again from onFinishInflate, once inflation has added
		// the child views that findViewById looks up.
		bindViews();
	}

	public FindResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bindViews();
	}

	
	private void bindViews() {
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		this.iconView = (ImageView) findViewById(R.id.rentatix_iconImageView);
		this.nameView = (TextView) findViewById(R.id.rentatix_findResultName);
		this.creatorView = (TextView) findViewById(R.id.rentatix_creatorName);
		this.auraCountView = (TextView) findViewById(R.id.rentatix_find_aura_count);
		noLikesView = (TextView) findViewById(R.id.rentatix_find_no_likes);
		this.byView = (TextView) findViewById(R.id.rentatix_by);
	}

	@Override
	protected void onFinishInflate() {
		bindViews();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	public final void setIconBitmap(Bitmap bitmap) {
		if (iconView != null)
			iconView.setImageBitmap(bitmap);
	}

    
	public final void bindAura (Aura aura, Bitmap bitmap) {
		this.aura = aura;
		if (aura == null)
			return;
		
		nameView.setText("");
		setOnClickListener(new AuraClickListener(this, aura));
		if (aura != null) {
			// Rebinding the same uuid while an icon is still shown skips all the work below.
			boolean changed = !aura.getUuid().equals(boundKey) || isIconEmpty();
			if (changed) {
				// The old bitmap is recycled before its drawable is detached, so that bitmap must
				// not be shown anywhere else.
				if (iconView.getDrawable() instanceof BitmapDrawable) {
					if (((BitmapDrawable) iconView.getDrawable()).getBitmap() != null)
						((BitmapDrawable) iconView.getDrawable()).getBitmap().recycle();
				}
				iconView.setImageDrawable(null);
				// Any earlier load is cancelled before a new one starts or a given bitmap is
				// shown.
				if (loadTask != null)
					loadTask.cancel(true);
				
				if (bitmap == null) {
					loadTask = new IconLoadTask(aura, this.iconSize, getContext(), this);
					loadTask.execute();
				}
				else
					setIconBitmap(bitmap);
				
				boundKey = aura.getUuid();
				
				nameView.setText(aura.getName());
				int likes = aura.getLikes();
				// With zero likes, noLikesView is cleared.
				if (likes > 0)
				{
					noLikesView.setText(getResources().getString(likes == 1 ? R.string.rentatix_single_like : R.string.rentatix_likes, likes));
				}
				else
					noLikesView.setText("");
				byView.setText(R.string.rentatix_in_text);
				creatorView.setText(aura.getChannelName());
				auraCountView.setVisibility(View.GONE);
				requestLayout();
			}
		}
	}	
	public final void bindChannel (Channel channel, Bitmap bitmap) {
		this.channel = channel;
		if (channel == null)
			return;
		
		nameView.setText("");
		setOnClickListener(new ChannelClickListener(this, channel));
		if (channel != null) {
			boolean changed = !channel.getChannelId().equals(boundKey) || isIconEmpty();
			if (changed) {
				if (iconView.getDrawable() instanceof BitmapDrawable) {
					if (((BitmapDrawable) iconView.getDrawable()).getBitmap() != null)
						((BitmapDrawable) iconView.getDrawable()).getBitmap().recycle();
				}
				iconView.setImageDrawable(null);
				if (loadTask != null)
					loadTask.cancel(true);
				
				if (bitmap == null) {
					loadTask = new IconLoadTask(channel, this.iconSize, getContext(), this);
					loadTask.execute();
				}
				else
					setIconBitmap(bitmap);
				
				boundKey = channel.getChannelId();
				
				nameView.setText(channel.getName());
				byView.setText(R.string.rentatix_by);
				creatorView.setText(channel.getOwnerUsername());
				// A negative count leaves the view's visibility as it was, which may be GONE from
				// an earlier bindAura.
				if (channel.getAuraCount() >= 0) {
					int auraCount = channel.getAuraCount();
					// %1d and %2s are minimum widths, not argument indexes, and the arguments are
					// used in order: a count of 12 prints as 12, a space, then the label padded to
					// at least two characters.
					String text = String.format("%1d %2s", auraCount, getContext().getString(auraCount == 1 ? R.string.rentatix_aura_text : R.string.rentatix_auras_text));//NON-NLS
					auraCountView.setText(text);
					auraCountView.setVisibility(View.VISIBLE);
				}
				
				if (channel.getLikes() > 0)
				{
					int ilikes = channel.getLikes();
					noLikesView.setText(getResources().getString(ilikes == 1 ? R.string.rentatix_single_like : R.string.rentatix_likes, ilikes));
				}
				else
					noLikesView.setText("");
				requestLayout();
			}
		}
	}
	private int getIconSize ( ) {
		return (int) ViewUtils.dpToPx(getResources(), 80);
	};
	/**
	 * Recycles the shown bitmap and detaches it; an already recycled or missing bitmap leaves the
	 * view untouched.
	 */
	public final void clearIcon() {
		if (iconView != null && iconView.getDrawable() instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) iconView.getDrawable()).getBitmap();
			if (bitmap == null || bitmap.isRecycled())
				return;
			bitmap.recycle();
			iconView.setImageDrawable(null);
		}
	}
	/**
	 * False when the icon view was not found.
	 */
	private boolean isIconEmpty() {
		return iconView != null 
				&& iconView.getDrawable() == null;
	}
	public final String getBoundKey() {
		return boundKey;
	}
	/**
	 * Detaches the icon and returns its bitmap without recycling it, so the caller takes it over;
	 * null when no BitmapDrawable is shown.
	 */
	public final Bitmap takeIconBitmap() {
		Bitmap bitmap = null;
		if (iconView != null
				&& iconView.getDrawable() instanceof BitmapDrawable)
				{
					bitmap = ((BitmapDrawable) iconView.getDrawable()).getBitmap();
					iconView.setImageDrawable(null);
				}
				
				return bitmap;
	}
}
