/*
 * Slides a view up by ty pixels (0.45 of the screen height, e.g. 864 for a 1920-pixel screen)
 * while fading it in, and slides it back down while fading it out. Each method builds an
 * AnimatorSet that runs a translationY and an alpha animator together and starts it at once. The
 * down animation starts from -ty, the offset where the up animation ends.
 */
package com.jalvelin.sportsshow.util;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.jalvelin.sportsshow.Tapplication;

/**
 * Animation 辅助类
 */
public class AnimUtil
{
    /**
     * 位移距离，为屏幕高度的0.45倍
     */
    static int	ty	= (int) (Tapplication.getContext().screenH * 0.45);
    
    /**
     * 上滑弹出动画
     * 
     * @param view
     * @param time
     *            动画时间
     * @param delayed
     *            延时
     */
    public static void popUpAnim(final View view, int time, int delayed)
    {
        AnimatorSet animationSet = new AnimatorSet();
        // Both animators share the set's duration and delay, so position and opacity change in
        // step.
        animationSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", 0, -ty),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1)
                );
        // Duration counts the delay too: time 300 and delayed 100 wait 100 ms, then animate over
        // 400 ms.
        animationSet.setDuration(time + delayed);
        animationSet.setStartDelay(delayed);
        animationSet.addListener(new Animator.AnimatorListener()
        {
            
            @Override
            public void onAnimationStart(Animator animation)
            {
                // Made visible here so that a view left INVISIBLE, as popDownAnim leaves it, shows
                // during the fade-in.
                view.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
            
            @Override
            public void onAnimationEnd(Animator animation)
            {
            }
            
            @Override
            public void onAnimationCancel(Animator animation)
            {
            }
        });
        animationSet.start();
    }
    
    /**
     * 下拉消失动画
     * 
     * @param view
     * @param time
     *            动画时间
     * @param delayed
     *            延时
     */
    public static void popDownAnim(final View view, int time, int delayed)
    {
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", -ty, 0),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0)
                );
        animationSet.setDuration(time + delayed);
        animationSet.setStartDelay(delayed);
        animationSet.addListener(new Animator.AnimatorListener()
        {
            
            @Override
            public void onAnimationStart(Animator animation)
            {
                // Forced visible in case the view was hidden before the fade-out began.
                view.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
            
            // Hidden once faded out, so the view no longer takes touches over the content beneath.
            @Override
            public void onAnimationEnd(Animator animation)
            {
                view.setVisibility(View.INVISIBLE);
            }
            
            @Override
            public void onAnimationCancel(Animator animation)
            {
            }
        });
        animationSet.start();
    }
}
