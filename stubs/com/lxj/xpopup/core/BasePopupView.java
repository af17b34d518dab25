// Stand-in for XPopup's BasePopupView: the popup fills a translucent dialog window with a shade and places its content
// (the layout getImplLayoutId() names) at getPopupGravity(); onCreate runs once, after the content is inflated, and
// onDestroy when the host activity is destroyed; written from this app's callers.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private boolean showing;
    private boolean hasLifecycle;
    private Runnable dismissWithRunnable;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        // touches that reach the shade (the content swallows its own) are touches outside
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) {
                dismiss();
            }
        });
    }

    protected abstract int getImplLayoutId();

    /** Where the content sits in the window. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    /** The popup's content; by default the layout getImplLayoutId() names. */
    protected View createImplView() {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        if (dialog == null) {
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar) {
                @Override
                public void onBackPressed() {
                    if (popupInfo.dismissOnBackPressed) {
                        BasePopupView.this.dismiss();
                    }
                }
            };
            dialog.setContentView(this);
            if (popupInfo.isLightNavigationBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            View content = createImplView();
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            params.gravity = getPopupGravity();
            content.setClickable(true);
            addView(content, params);
            observeHost();
            onCreate();
        }
        showing = true;
        // The dialog appears at once with no animation, while XPopup plays its show animation when
        // the popup opens.
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        // The dialog closes at once and onDismiss runs right away, while XPopup first plays its
        // dismiss animation and calls onDismiss only after it ends.
        dialog.dismiss();
        onDismiss();
        if (dismissWithRunnable != null) {
            Runnable runnable = dismissWithRunnable;
            dismissWithRunnable = null;
            runnable.run();
        }
        if (!hasLifecycle) {
            onDestroy();
        }
    }

    public boolean isShow() {
        return showing;
    }

    /** Dismisses after delay ms; runnable runs after the next dismiss, whatever causes it. */
    public void delayDismissWith(long delay, Runnable runnable) {
        dismissWithRunnable = runnable;
        handler.postDelayed(this::dismiss, delay);
    }

    private void observeHost() {
        Context context = getContext();
        while (!(context instanceof LifecycleOwner) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof LifecycleOwner)) {
            return;
        }
        hasLifecycle = true;
        ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    handler.removeCallbacksAndMessages(null);
                    if (showing) {
                        showing = false;
                        dialog.dismiss();
                    }
                    onDestroy();
                }
            }
        });
    }
}
