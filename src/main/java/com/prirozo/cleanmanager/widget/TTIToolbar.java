/*
 * Provides a toolbar made of a title, a left action button and two menu items, one an image and
 * one text, all inflated from one layout. setActionMode shows or hides the parts from a bit mask,
 * and the setters fill in the text, icons and colour. Clicks pass through an anti-shake check
 * before being reported to the action-button listener or, with a menu type, to the menu listener.
 */
package com.prirozo.cleanmanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.utils.AntiShakeUtils;

public class TTIToolbar extends FrameLayout implements View.OnClickListener {

    /**
     * These values are passed as menuType to OnActionMenuClickListener. onClick only ever sends
     * ACTION_MENU_IMAGE or ACTION_MENU_TEXT.
     */
    public static final int ACTION_BUTTON_IMAGE = 1;
    public static final int ACTION_MENU_IMAGE = 2;
    public static final int ACTION_MENU_TEXT  = 3;

    /**
     * Each flag hides one part and is a separate bit, so flags combine with |. For example,
     * DISPLAY_TITLE_WITH_MENU_TEXT is 4 | 8 = 12, which hides the action button and the menu image
     * and keeps the title and the menu text.
     */
    public static final int DISPLAY_NO_TITLE             = 2;
    public static final int DISPLAY_NO_ACTION_BUTTON     = 4;
    public static final int DISPLAY_NO_MENU_IMAGE        = 8;
    public static final int DISPLAY_NO_MENU_TEXT         = 16;
    /**
     * No DISPLAY_NO_TITLE bit is included, so the title stays visible while the other three parts
     * are hidden.
     */
    public static final int DISPLAY_TITLE_ONLY           = DISPLAY_NO_ACTION_BUTTON | DISPLAY_NO_MENU_IMAGE | DISPLAY_NO_ACTION_BUTTON | DISPLAY_NO_MENU_TEXT ;
    public static final int DISPLAY_TITLE_WITH_MENU_TEXT = DISPLAY_NO_ACTION_BUTTON | DISPLAY_NO_MENU_IMAGE ;
    public static final int DISPLAY_TITLE_WITH_MENU_IMAGE= DISPLAY_NO_ACTION_BUTTON | DISPLAY_NO_MENU_TEXT ;
    public static final int DISPLAY_ACTION_BUTTON_ONLY   = DISPLAY_NO_TITLE | DISPLAY_NO_MENU_IMAGE | DISPLAY_NO_MENU_TEXT ;
    public static final int DISPLAY_TITLE_WITH_ACTION_BUTTON = DISPLAY_NO_MENU_IMAGE | DISPLAY_NO_MENU_TEXT ;

    private AntiShakeUtils mAntiShakeUtils;
    private TextView mTitle;
    private ImageView mActionButton;
    private TextView mMenuText;
    private ImageView mMenuButton;

    /**
     * Receives the action button's clicks, so the image view itself is not a click target. It is
     * hidden together with the image.
     */
    private View     mActionButtonClickFrame;

    public interface OnActionButtonClickListener {
        void onActionButtonClicked(View view) ;
    }

    public interface OnActionMenuClickListener {
        void onActionMenuClicked(View view, int menuType) ;
    }

    public TTIToolbar(Context context) {
        this(context, null);
    }

    public TTIToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTIToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Created before init, so it exists before any click listener is attached.
        mAntiShakeUtils = new AntiShakeUtils();
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's views directly to the toolbar,
        // which is why findViewById works on the toolbar itself.
        inflate(getContext(), R.layout.layout_toolbar, this);

        mTitle               = findViewById(R.id.tv_title);
        mActionButton        = findViewById(R.id.iv_action_button);
        mMenuText            = findViewById(R.id.tv_action_menu_text);
        mMenuButton          = findViewById(R.id.iv_action_menu_button);

        mActionButtonClickFrame = findViewById(R.id.v_action_button_click_frame);
        mActionButtonClickFrame.setOnClickListener(this);
        mMenuText.setOnClickListener(this);
        mMenuButton.setOnClickListener(this);
    }

    /**
     * Every part is first made visible, so each call replaces the previous mode instead of adding
     * to it. Passing 0 shows everything.
     */
    public void setActionMode(int displayMode) {
        mTitle.setVisibility(View.VISIBLE);
        mActionButton.setVisibility(View.VISIBLE);
        mActionButtonClickFrame.setVisibility(View.VISIBLE);
        mMenuText.setVisibility(View.VISIBLE);
        mMenuButton.setVisibility(View.VISIBLE);

        if ((displayMode & DISPLAY_NO_ACTION_BUTTON) == DISPLAY_NO_ACTION_BUTTON) {
            mActionButton.setVisibility(View.GONE);
            mActionButtonClickFrame.setVisibility(View.GONE);
        }
        if ((displayMode & DISPLAY_NO_TITLE) == DISPLAY_NO_TITLE) {
            mTitle.setVisibility(View.GONE);
        }
        if ((displayMode & DISPLAY_NO_MENU_IMAGE) == DISPLAY_NO_MENU_IMAGE) {
            mMenuButton.setVisibility(View.GONE);
        }
        if ((displayMode & DISPLAY_NO_MENU_TEXT) == DISPLAY_NO_MENU_TEXT) {
            mMenuText.setVisibility(View.GONE);
        }
    }

    private OnActionButtonClickListener mActionButtonClickListener;
    public void setActionButtonClickListener(OnActionButtonClickListener listener) {
        mActionButtonClickListener = listener;
    }

    private OnActionMenuClickListener mActionMenuClickListener;
    public void setActionMenuClickListener(OnActionMenuClickListener listener) {
        mActionMenuClickListener = listener;
    }

    public void setTitle(CharSequence title) {
        setTitle(title, 0);
    }

    /**
     * The drawable appears at the right end of the title. An id of 0 clears it, which is what the
     * one-argument setTitle relies on.
     */
    public void setTitle(CharSequence title, int drawableId) {
        mTitle.setText(title);
        mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setActionButtonImage(@DrawableRes int imgRes) {
        mActionButton.setImageResource(imgRes);
    }

    public void setActionMenuImage(@DrawableRes int imgRes) {
        mMenuButton.setImageResource(imgRes);
    }

    public void setActionMenuText(CharSequence text) {
        setActionMenuText(text, 0);
    }

    /**
     * As with setTitle, the icon appears at the right end, and 0 removes it.
     */
    public void setActionMenuText(CharSequence text, int endIconId) {
        mMenuText.setText(text);
        mMenuText.setCompoundDrawablesWithIntrinsicBounds(0, 0, endIconId, 0);
    }

    @Override
    public void onClick(View view) {
        // When the check returns true for this view's id, the click is dropped before any listener
        // is told.
        if (mAntiShakeUtils.check(view.getId())) {
            return ;
        }

        // The three checks compare view identity, so only the click frame, the menu image and the
        // menu text produce callbacks; a missing listener just drops the event.
        if (view == mActionButtonClickFrame) {
            if (mActionButtonClickListener != null) {
                mActionButtonClickListener.onActionButtonClicked(view);
            }
        }

        if (view == mMenuButton) {
            if (mActionMenuClickListener != null) {
                mActionMenuClickListener.onActionMenuClicked(view, ACTION_MENU_IMAGE);
            }
        }

        if (view == mMenuText) {
            if (mActionMenuClickListener != null) {
                mActionMenuClickListener.onActionMenuClicked(view, ACTION_MENU_TEXT);
            }
        }
    }
}
