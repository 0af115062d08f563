/*
 * Turns a flat list of links into pages of two images for FlipperGallery and resolves a tap to the
 * link behind the touched image. getView loads items 2p and 2p+1 into the left and right images of
 * page p, showing item 0 on the right when the last page has only one item. Touch listeners on
 * both images remember which one was pressed and on which page, and imageClick later opens that
 * link.
 */
package com.melvelix.customer.widget.fliper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.home.Link;
import com.melvelix.customer.util.AppUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GalleryAdapter extends BaseAdapter {

    private List<Link> items;
    private LayoutInflater layoutInflater = null;
    private Context context;
    private FinalBitmap fb;
    /**
     * 0 for the left image, 1 for the right; together with btnPo it is set by the image touch
     * listeners and read by imageClick. Both start at 0, so a tap before any image touch opens
     * item 0.
     */
    private int btnId;
    private int btnPo;
    private float fromXPosition;

    public GalleryAdapter(Context context, List<Link> items) {
        fb = FinalBitmap.create(context);
        this.items = items;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Page count, items paired and rounded up; the same formula as totalCount in
        // FlipperGallery.
        return items.size() % 2 == 0 ? items.size() / 2 : items.size() / 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final int curP = position;
        // A new view is inflated on every call; convertView is not reused.
        View view = layoutInflater.inflate(R.layout.home_ad_gallery_item, null);
        ImageView left = (ImageView) view.findViewById(R.id.left);
        ImageView right = (ImageView) view.findViewById(R.id.right);

        fb.display(left, items.get(position * 2).getImage(), left.getWidth(), left.getHeight());
        if ((position * 2 + 1) < items.size()) {
            fb.display(right, items.get(position * 2 + 1).getImage(), right.getWidth(), right.getHeight());
        } else {
            fb.display(right, items.get(0).getImage(), right.getWidth(), right.getHeight());
        }

        left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                // Returns false so the touch is not consumed here and still reaches the flipper's
                // listener, which decides on release whether it was a tap.
                btnId = 0;
                btnPo = curP;
                return false;
            }
        });

        right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                btnId = 1;
                btnPo = curP;
                return false;
            }
        });

        return view;
    }

    /**
     * Opens the link of the image last touched: item 2·btnPo on the left, or 2·btnPo+1 on the
     * right when that index exists.
     */
    public void imageClick() {
        if (btnId == 0) {
            AppUtil.homeClickLink(items.get(btnPo * 2), context);
        } else if ((btnPo * 2 + 1) < items.size()) {
            AppUtil.homeClickLink(items.get(btnPo * 2 + 1), context);
        } else {
            // the right slot of an incomplete last page shows the first item
            AppUtil.homeClickLink(items.get(0), context);
        }
    }

}
