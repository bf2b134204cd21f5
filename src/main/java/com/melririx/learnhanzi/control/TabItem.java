/*
 * A tab item built in code: an icon above a label, stacked in a vertical LinearLayout, plus a
 * hidden badge container for a notification count, both placed in this RelativeLayout. The normal
 * icon, the checked icon and the label text come from the TabItem styleable attributes in XML.
 * SetChecked and SetUnChecked swap the icon, the label colour and the background between the two
 * states, and setNotifactionCount shows or hides the badge. The item does not toggle itself, so
 * callers drive the checked state from outside.
 */
package com.melririx.learnhanzi.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melririx.learnhanzi.R;

public class TabItem extends RelativeLayout{

    /** ICONIMAGEVIEW为ICON控件的ID **/
    static final int ICONIMAGEVIEW = 1;

    /** TEXTVIEW为最下方文字的ID**/
    static final int TEXTVIEW = 3;

    /** imageView表示ICON控件对象**/
    ImageView imageView;

    /** textView为最下方文字控件**/
    TextView textView;

    /** relativeLayout为通知数量控件的容器**/
    RelativeLayout relativeLayout;

    /** notifactTextView显示通知数量的控件**/
    TextView notifactTextView;

    /**自定义属性的数组**/
    TypedArray typedArray;

    /** ICON的ID **/
    int iconResId;

    /** CheckedICON的ID **/
    int checkedIconResId;

    /**
     * Vertical column holding the icon and the label; it is the first child added to this layout.
     */
    LinearLayout linearLayout;

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        // 添加一个imageView控件
        imageView = new ImageView(getContext());
        // Fixed ids let RelativeLayout rules name these views.
        imageView.setId(ICONIMAGEVIEW);

        textView = new TextView(getContext());
        textView.setId(TEXTVIEW);

        notifactTextView = new TextView(getContext());
        relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setGravity(Gravity.CENTER);
        // The badge starts hidden and appears only once setNotifactionCount gets a positive count.
        relativeLayout.setVisibility(GONE);

        notifactTextView.setTextColor(Color.WHITE);
        notifactTextView.setTextSize(12);
        notifactTextView.setMaxLines(1);
        notifactTextView.setGravity(Gravity.CENTER);
        notifactTextView.setBackgroundResource(R.drawable.icon_notifaction);

        textView.setTextSize(12);
        textView.setTextColor(Color.WHITE);

        typedArray = context.obtainStyledAttributes(attrs,R.styleable.TabItem);

        // Each lookup falls back to 0 when the attribute is absent; getDrawable here and in
        // SetChecked/SetUnChecked needs a real resource, so src and checkedsrc must be set in XML.
        iconResId = typedArray.getResourceId(R.styleable.TabItem_src,0);
        checkedIconResId = typedArray.getResourceId(R.styleable.TabItem_checkedsrc,0);
        //设置ICON
        imageView.setImageDrawable(getResources().getDrawable(iconResId));
        //设置ICON显示方式
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        //设置文字
        textView.setText(typedArray.getString(R.styleable.TabItem_text));

        // These come after the white 12sp set above, so the label ends up with the label colour at
        // 16sp.
        textView.setTextColor(getResources().getColor(R.color.label));
        textView.setTextSize(16);

        LinearLayout.LayoutParams imageVIewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Weight 1 gives the icon the column's spare height while the label keeps its natural
        // height.
        imageVIewLayoutParams.weight = 1;
        linearLayout.addView(imageView, imageVIewLayoutParams);

        LinearLayout.LayoutParams textVIewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        linearLayout.addView(textView, textVIewLayoutParams);

        LayoutParams linLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Margins are raw pixels, not dp, so the spacing scales differently across screen
        // densities.
        linLayoutParams.setMargins(0, 15, 0, 10);
        addView(linearLayout, linLayoutParams);

        LayoutParams textViewLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        textViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textViewLayoutParams.setMargins(0, 0, 0, 5);

        LayoutParams iconImageViewlayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        iconImageViewlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconImageViewlayoutParams.addRule(RelativeLayout.ABOVE, TEXTVIEW);
        iconImageViewlayoutParams.setMargins(0, 5, 0, 3);

        LayoutParams relativeLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        relativeLayoutParams.setMargins(0, 2, 0, 0);
        relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, ICONIMAGEVIEW);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Added after the column, so the badge container is drawn over it, pinned to the top edge.
        addView(relativeLayout, relativeLayoutParams);
        relativeLayout.addView(notifactTextView);

        // Recycled only after every attribute has been read; typedArray must not be read after
        // this.
        typedArray.recycle();
    }


    /**
     * @return imageView
     */
    public ImageView getImageView() {
        return imageView;
    }


    /**
     * @param imageView 要设置的 imageView
     */
    public void setImageView(ImageView imageView) {
        // Only swaps the field: the view already in the layout stays, and later state changes
        // style the new object instead.
        this.imageView = imageView;
    }


    /**
     * @return textView
     */
    public TextView getTextView() {
        return textView;
    }


    /**
     * @param textView 要设置的 textView
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public TextView getNotifactTextView() {
        return notifactTextView;
    }

    public void setNotifactTextView(TextView notifactTextView) {
        this.notifactTextView = notifactTextView;
    }

    /**
     * Examples: 5 shows "+5", 99 shows "+99" and 150 shows "99+"; 0 or a negative count clears the
     * text and hides the badge with GONE, which also removes it from layout.
     */
    public void setNotifactionCount(int count)
    {
        if(count > 0) {
            if(count > 99)
            {
                notifactTextView.setText("99+");
            }
            else {
                notifactTextView.setText("+" + count);
            }
            relativeLayout.setVisibility(VISIBLE);
        }
        else
        {
            notifactTextView.setText("");
            relativeLayout.setVisibility(GONE);
        }
    }

    /**
     * Restores the plain icon, the label colour and a transparent background.
     */
    public void SetUnChecked() {
        setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(getResources().getColor(R.color.label));
        imageView.setImageDrawable(getResources().getDrawable(iconResId));
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void SetChecked() {
        setBackgroundColor(Color.WHITE);
        textView.setTextColor(getResources().getColor(R.color.titleblue));
        imageView.setImageDrawable(getResources().getDrawable(checkedIconResId));
        // This later call wins, so a checked tab ends with the tabtouched colour rather than
        // white.
        setBackgroundColor(getResources().getColor(R.color.tabtouched));
    }
}
