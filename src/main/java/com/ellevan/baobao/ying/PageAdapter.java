/*
 * Supplies a ViewPager with one ImageView per Card. Each image is the card's drawable clipped to a
 * mask bitmap, with a frame drawn over it. The pager calls instantiateItem to build and attach a
 * page and destroyItem to remove it. Each page keeps its Card as the view tag, and a tap passes
 * that Card to the ClickListener given at construction. dip2px and px2dip convert using the
 * display density, rounding by adding 0.5 before truncating.
 */
package com.ellevan.baobao.ying;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ellevan.baobao.ying.extra.Card;

import java.util.List;

public class PageAdapter extends PagerAdapter {

    private static final String TAG = "PageAdapter.java";

    /**
     * 卡牌列表
     */
    private List<Card> cards;

    private Context mContext;

    public interface ClickListener {
        public void click(Card card);
    }
    private ClickListener clickListener;

    private int screenWidth;

    public PageAdapter(Context context, int width, List<Card> cardList,
            ClickListener listener) {
        mContext = context;
        screenWidth = width;
        cards = cardList;
        clickListener = listener;
    }

    /**
     * Every instantiateItem call overwrites this, so it holds the card of the most recently built
     * page, not necessarily the one on screen.
     */
    Card currentCard;

    public int dip2px(float f) {
        // Example: density 2.0 and f = 10.3 give 20.6 + 0.5 = 21.1, truncated to 21.
        return (int) (0.5F + f
                * mContext.getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the ImageView itself, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public int getCount() {
        // A list size is never negative, so this returns the size, and an empty list yields no
        // pages.
        return cards.size() > 0 ? cards.size() : 0;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        Log.d(TAG, "destroyItem(View view, int arg1, Object object)  arg1"
                + ": " + position);
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public Object instantiateItem(View view, final int position) {
        // The modulo maps the position onto the list; it divides by the list size, so it needs a
        // non-empty list.
        currentCard = cards.get(position % cards.size());
        ImageView imageView = new ImageView(mContext);
        // screenWidth is treated as dp here: width 400 at density 2 gives dip2px(20) = 40 px on
        // each side.
        imageView.setPadding(dip2px(screenWidth * 0.05f),
                dip2px(screenWidth * 0.05f), dip2px(screenWidth * 0.05f),
                dip2px(screenWidth * 0.05f));
        // The click handler reads the card from the tag because currentCard will have moved on by
        // the time a tap arrives.
        imageView.setTag(currentCard);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inSampleSize = 1;
        // decodeResource returns immutable bitmaps, so each is copied as mutable because the mask
        // backs a Canvas.
        Bitmap cardBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                currentCard.getImgId(), opt).copy(Bitmap.Config.RGB_565, true);
        Bitmap maskBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.mask, opt).copy(Bitmap.Config.ARGB_8888, true);
        Bitmap frameBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.frame, opt).copy(Bitmap.Config.ARGB_8888, true);
        // Drawing onto the mask's canvas replaces the mask pixels with the composed result.
        // Bitmaps of different sizes are not scaled.
        Canvas canvas = new Canvas(maskBitmap);
        // 创建画笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(false);
        // SRC_IN: 只保留遮罩不透明区域内的卡牌图像
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 把卡牌画到左上角(0,0)的位置
        canvas.drawBitmap(cardBitmap, 0, 0, paint);
        // Clearing the mode draws the frame with normal alpha blending over the clipped card, so
        // the frame is not clipped as well.
        paint.setXfermode(null);
        // 把边框画到遮罩的(0,0)位置
        canvas.drawBitmap(frameBitmap, 0, 0, paint);
        imageView.setImageBitmap(maskBitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Card card = (Card) v.getTag();
                clickListener.click(card);
            }
        });
        ((ViewPager) view).addView(imageView, 0);
        Log.d(TAG,
                "instantiateItem(View view, int position)  page count: "
                        + ((ViewPager) view).getChildCount());
        return imageView;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no adapter state, matching the empty restoreState.
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

    public int px2dip(float f) {
        // Example: density 2.0 and f = 41 give 20.5 + 0.5 = 21.
        return (int) (0.5F + f
                / mContext.getResources().getDisplayMetrics().density);
    }
}
