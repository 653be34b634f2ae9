/*
 * Builds a popup dialog from the popup layout and lets callers fill it by chaining calls that each
 * return this. Both constructors run setup, which stores the style, removes the platform title,
 * sets the content view and routes all three buttons to onClick; only then can the views be found.
 * Content goes into the main layout as inflated layouts, custom views or one shared message view.
 * A click passes the button's view id to the listener, if any, then dismisses the dialog while
 * persistent is false.
 */
package com.obrizo.puzzle2d.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * A generic popup dialog with an optional title, a content area that can hold
 * a message, inflated layouts or views, and ok / neutral / cancel buttons.
 */
public final class PopupDialog extends Dialog implements View.OnClickListener {

    // ------------------------------------------------------------------------
    // * Data Members
    private boolean persistent = false;
    /**
     * Null until setListener is called; clicks then only dismiss the dialog.
     */
    private PopupListener listener = null;
    private int style;
    /**
     * Created by the first addMessage call and reused after that, so later calls replace the text
     * instead of adding views.
     */
    private TextView messageView = null;

    // ------------------------------------------------------------------------
    // * Constructors

    PopupDialog(Context context, int style) {
        super(context);

        // Must come before any findViewById, since the views exist only once setup has set the
        // content view.
        this.setup(style);

        // No title resource is given, so the whole title row is removed from the layout.
        this.findViewById(ViewIds.titleLayout).setVisibility(View.GONE);
    }

    PopupDialog(Context context, int style, int titleRes) {
        super(context);

        this.setup(style);

        ((TextView) this.findViewById(ViewIds.titleText)).setText(titleRes);
    }

    // ------------------------------------------------------------------------
    // * Functionalities

    protected final int getStyle() {
        return this.style;
    }

    // ------------------------------------------------------------------------
    // * Setup

    private void setup(int type) {
        this.style = type;
        // The platform requires window features to be requested before content is set, so this
        // must stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(LayoutIds.popup);

        // All three buttons share one handler; onClick tells them apart only by view id.
        View btn = this.findViewById(ViewIds.okBtn);
        btn.setOnClickListener(this);
        btn = this.findViewById(ViewIds.neutralBtn);
        btn.setOnClickListener(this);
        btn = this.findViewById(ViewIds.cancelBtn);
        btn.setOnClickListener(this);
    }

    // ------------------------------------------------------------------------
    // * Interfaces

    @Override
    public final void onClick(View v) {
        if (null != this.listener) {
            // The listener runs before dismiss, so it sees the dialog still open and can read its
            // views.
            this.listener.onBtnPressed(this, v.getId());
        }
        if (!this.persistent) {
            this.dismiss();
        }
    }

    protected final PopupDialog addLayout(int layoutRes) {
        // Inflated with a null parent, so the XML root's layout_ attributes are not applied before
        // addView.
        final LayoutInflater inflater = this.getLayoutInflater();
        ((ViewGroup) this.findViewById(ViewIds.mainLayout))
                .addView(inflater.inflate(layoutRes, null));
        return this;
    }

    protected final PopupDialog addCustomView(View view) {
        ((ViewGroup) this.findViewById(ViewIds.mainLayout)).addView(view);
        return this;
    }

    protected final PopupDialog addMessageRes(int messageRes) {
        // Resolves the string through the dialog's context, then goes through addMessage, so it
        // shares the one message view.
        return this.addMessage(this.getContext().getString(messageRes));
    }

    protected final PopupDialog addMessage(CharSequence message) {
        if (null == this.messageView) {
            this.messageView = new TextView(
                    this.getContext(), null, Styles.TextStylePopup);
            this.messageView.setPadding(5, 5, 5, 5);
            this.messageView.setTextColor(Color.WHITE);
            // Web URLs in the message become tappable links.
            this.messageView.setAutoLinkMask(Linkify.WEB_URLS);
            final View linear = this.findViewById(ViewIds.mainLayout);
            ((ViewGroup) linear).addView(
                    this.messageView,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT));
        }
        this.messageView.setText(message);
        return this;
    }

    protected final PopupDialog showPositiveButton() {
        // Only sets VISIBLE; no shown method hides a button container again.
        this.findViewById(ViewIds.posButton).setVisibility(View.VISIBLE);
        return this;
    }

    protected final PopupDialog showPositiveAndNegativeButtons() {
        this.findViewById(ViewIds.posButton).setVisibility(View.VISIBLE);
        this.findViewById(ViewIds.negButton).setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    protected final PopupDialog setListener(PopupListener listener) {
        this.listener = listener;
        return this;
    }

}
