package com.torradex.whatanimalami.uiUtils;

import android.animation.Animator;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torradex.whatanimalami.R;

/**
 * A bugies way to make it easy programmatically to show and hide dialogs on screen
 * <p>
 * Note: A current hack solution for dialog removal
 * We have to make sure that the next sequential dialog to be removed
 * is the last inserted one. To do that we're checking and removing the last child in the
 * rootView that is not already being removed
 */
public class DialogManager {

    private static final String TAG = DialogManager.class.getSimpleName();
    private final LayoutInflater inflater;
    private final ViewGroup rootView;
    private Dialogs curDialog; //for easy access to record which dialog is currently shown
    private int dialogCount;
    private int hidingCount; //dialogs whose hide animation runs and that are still in rootView


    /**
     * Dialogs are inflated with the activity's inflater and appended as the last children of root.
     */
    public DialogManager(Activity activity, ViewGroup root) {
        rootView = root;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Adds a dialog view of the given type to the root view
     *
     * @param type the type of dialog
     */
    public View addScreen(Dialogs type) {
        // Each Dialogs value needs a case here that maps it to its layout and records it as the
        // current dialog.
        int id = -1;
        switch (type) {
            case SHOP:
                id = R.layout.buy_dogs_popup;
                curDialog = Dialogs.SHOP;
                break;
        }
        // Inflating with attachToRoot false applies root's layout params, while the view is added
        // explicitly so it can be returned.
        View newScreen = inflater.inflate(id, rootView, false);
        rootView.addView(newScreen);
        // dialogCount counts dialogs that have been added and not yet removed. It drops only after
        // a hide animation ends.
        dialogCount++;
        Log.d(TAG, "adding " + type.name() + ", children = " + rootView.getChildCount());
        return newScreen;
    }

    public Dialogs getCurDialog() {
        return curDialog;
    }

    public void setCurDialog(Dialogs curDialog) {
        this.curDialog = curDialog;
    }

    /**
     * Closes the current / last added dialog to the screen with the default animation type
     */
    public boolean closeCurDialog() {
        return closeCurDialog(HideAnimation.fadeOut);
    }

    /**
     * Closes the current / last added dialog to the screen.
     *
     * @param type of animation when closing the dialog;
     */
    public boolean closeCurDialog(HideAnimation type) {
        // Hides the newest dialog not already hiding: the last children of rootView are assumed to
        // be the dialogs, newest last. Returns false when every counted dialog is already hiding.
        // Until a running hide ends and its posted task runs, the count still includes that dialog.
        boolean performedHide = false;
        if (dialogCount > hidingCount) {
            hideTransition(rootView.getChildAt(rootView.getChildCount() - 1 - hidingCount), type);
            hidingCount++;
            performedHide = true;
        }
        return performedHide;
    }

    /**
     * Every branch removes the view from rootView when its animation ends. Slides move by two
     * thirds of the root size in int arithmetic: a width of 1000 gives 666.
     */
    public void hideTransition(View dialogToRemove, HideAnimation type) {
        switch (type) {
            case fadeOut:
                // The alpha is reset to 1 so the fade starts from fully visible, even after a
                // partial fade.
                dialogToRemove.setAlpha(1.0f);
                dialogToRemove.animate().alpha(0.0f).setListener(new RemoveListener(dialogToRemove));
                break;
            case slideOutToLeft:
                dialogToRemove.animate().x(-rootView.getWidth() * 2 / 3).alpha(0.0f).setListener(new RemoveListener(dialogToRemove));
                break;
            case slideOutToTop:
                dialogToRemove.animate().y(-rootView.getHeight() * 2 / 3).alpha(0.0f).setListener(new RemoveListener(dialogToRemove));
                break;
            case slideOutToRight:
                dialogToRemove.animate().x(rootView.getWidth() * 2 / 3).alpha(0.0f).setListener(new RemoveListener(dialogToRemove));
                break;
            case slideOutToBottom:
                dialogToRemove.animate().y(rootView.getHeight() * 2 / 3).alpha(0.0f).setListener(new RemoveListener(dialogToRemove));
                break;

        }
    }

    /**
     * Transitions the passed dialog to view (show it) the dialogs
     *
     * @param dialogToShow the dialog should be shown...
     */
    public void showDialog(View dialogToShow, ShowAnimation type) {
        // Visibility is set first so a view left GONE can animate back in.
        dialogToShow.setVisibility(View.VISIBLE);
        switch (type) {
            case slideInFromLeft:
                dialogToShow.setAlpha(0.0f);
                // For a width of 1000, x starts at -666 and xBy(666) brings it to 0.
                float xLeft = -rootView.getWidth() * 2 / 3;
                dialogToShow.setX(xLeft);
                // The view's animator keeps its last listener. Clearing it stops a RemoveListener
                // from a previous hide from removing the view when this show ends.
                dialogToShow.animate().xBy(-xLeft).alpha(1.0f).setListener(null);
                break;
            case slideInFromRight:
                dialogToShow.setAlpha(0.0f);
                float xRight = rootView.getWidth() * 2 / 3;
                dialogToShow.setX(xRight);
                dialogToShow.setY(0);
                dialogToShow.animate().xBy(-xRight).alpha(1.0f).setListener(null);
                break;
            case slideInFromTop:
                dialogToShow.setAlpha(0.0f);
                float yTop = -rootView.getHeight() * 2 / 3;
                dialogToShow.setX(0);
                dialogToShow.setY(yTop);
                dialogToShow.animate().yBy(-yTop).alpha(1.0f).setListener(null);
                break;
            case slideInFromBottom:
                dialogToShow.setAlpha(0.0f);
                float yBottom = rootView.getHeight() * 2 / 3;
                dialogToShow.setX(0);
                dialogToShow.setY(yBottom);
                dialogToShow.animate().yBy(-yBottom).alpha(1.0f).setListener(null);
                break;
            case fadeIn:
                dialogToShow.setAlpha(0.0f);
                dialogToShow.animate().alpha(1.0f).setListener(null);
                break;
        }
    }

    /**
     * Shows the passed dialog on the screen
     * <p>
     * Note that if you've called this method you don't have to call separately showDialog
     *
     * @param type the dialog should be shown...of type Dialogs
     * @return the newly added dialog view
     */
    public View showDialog(Dialogs type) {
        View dialog = addScreen(type);
        showDialog(dialog, ShowAnimation.fadeIn);
        return dialog;
    }

    /**
     * Hides the view at the end of the animation but leaves it in the hierarchy.
     */
    private class GoneListener implements Animator.AnimatorListener {
        private View v;

        GoneListener(View v) {
            this.v = v;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            v.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Removes the view from rootView at the end of the animation. A cancelled animation leaves
     * both the view and dialogCount unchanged.
     */
    private class RemoveListener implements Animator.AnimatorListener {
        private View v;

        RemoveListener(View v) {
            this.v = v;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            rootView.removeView(v);
            hidingCount--;
            // The count drops on a later main-thread pass, not at the moment of removal.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    dialogCount--;
                    Log.d(TAG, "removing view, count " + rootView.getChildCount());
                }
            });
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
