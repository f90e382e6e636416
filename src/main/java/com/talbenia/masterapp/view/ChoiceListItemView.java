/*
 * A list row that shows one language name beside a selection image and implements Checkable, so a
 * list in a choice mode (or a call to toggle) can restyle it. setChecked stores the flag and
 * switches font, colour and image visibility together, and isChecked reads the stored flag back.
 * The font and size helpers are public too, and they read assets and resources through the context
 * kept at construction.
 */
package com.talbenia.masterapp.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.mobileapp.R;

public class ChoiceListItemView extends RelativeLayout implements Checkable {
    private boolean isSelected = false;
    private TextView languageTxt;
    private ImageView select;
    private Context context;

    public ChoiceListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout's views become children of this row and the call
        // returns the row itself, so the lookups below search this row.
        View view = inflater.inflate(R.layout.item_language, this, true);

        languageTxt = (TextView) view.findViewById(R.id.txt_language);
        select = (ImageView) view.findViewById(R.id.img);
    }

    public void setName(String name) {
        languageTxt.setText(name);
    }

    public void setNotoTypeFace() {
        // A new Typeface is created from the asset file on every call, including each
        // setChecked(false).
        Typeface noto = Typeface.createFromAsset(context.getAssets(), "fonts/notosanscjktcthin.ttf");
        languageTxt.setTypeface(noto);
    }

    public void setRobotoFace() {
        Typeface roboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        languageTxt.setTypeface(roboto);
    }

    public void setRobotoTextSize() {
        // The dimension is already in pixels, so the unit is given as pixels to avoid scaling it a
        // second time.
        languageTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_larger));
    }

    public boolean isChecked() {
        return isSelected;
    }

    public void setChecked(boolean isSelected) {
        this.isSelected = isSelected;
        if (isSelected == true) {
            setRobotoFace();
            setRobotoTextSize();
            // INVISIBLE rather than GONE keeps the image's space, so the name does not shift when
            // selection changes.
            select.setVisibility(View.VISIBLE);
            languageTxt.setTextColor(context.getResources().getColor(R.color.blue_normal));
        } else {
            setNotoTypeFace();
            select.setVisibility(View.INVISIBLE);
            languageTxt.setTextColor(context.getResources().getColor(R.color.grey_normal));
        }
        // Asks the view to recompute its drawable state after the change.
        refreshDrawableState();
    }

    public void toggle() {
        setChecked(!isSelected);
    }
}
