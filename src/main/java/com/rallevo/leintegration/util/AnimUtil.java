/*
 * Moves an ImageView along a parabolic arc by running horizontal and vertical translation
 * animators together for 500 ms, and forwards the set's lifecycle events to an optional listener.
 * Set the listener before startAnimation, because it is attached only while the set is built.
 */
package com.rallevo.leintegration.util;

import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimUtil {
	
	final int count=300;
	final float curveCoefficient=1/75f;
	int endX;
	public AnimUtil(int endX){
		this.endX=endX;
	}
	public void startAnimation(ImageView view){
		float[]  arrayX=new float[count];
		float[]  arrayY=new float[count];
		for(int i=0;i<arrayX.length;i++){
			// X keyframes run from 1 to 300 px, one per index.
			arrayX[i]=i+1;
		}
		ObjectAnimator animatorX=ObjectAnimator.ofFloat(view, "translationX", arrayX);
		animatorX.setDuration(500);
		for(int i=0;i<arrayY.length;i++){
			arrayY[i]=getY(arrayX[i]);
		}
		ObjectAnimator animatorY=ObjectAnimator.ofFloat(view, "translationY",arrayY);
		animatorY.setDuration(500);
		AnimatorSet bouncer = new AnimatorSet();  
		bouncer.playTogether(animatorX,animatorY);
		bouncer.setInterpolator(new Interpolator() {  
	         
	        // Input 0, 0.5 and 1 map to 0, 0.5 and 1, and tan is twice as steep at ±PI/4 as at 0,
	        // so motion is fastest at both ends and slowest mid-arc.
	        @Override  
	        public float getInterpolation(float input) {  
	             // maps input from [0,1] onto [-PI/4, PI/4] and eases along the tangent
	             return (float) Math.tan((2*input-1)/4*Math.PI)/2+0.5f;   
	        }  
	    });  
		if(listener!=null){
			bouncer.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					listener.onStart();
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
					listener.onRepet();
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					listener.onEnd();
					
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
					listener.onCancel();
				}
			});
		}
		bouncer.start();
	}
	/**
	 * Lowest at x = 150: 150²/75 − 600 = −300, so the view rises 300 px and is back at 0 by x =
	 * 300.
	 */
	private float getY(float x){
		return curveCoefficient*x*x-4*x;
		
	}
	OnAnimListener listener;
	public void setListener(OnAnimListener listener){
		this.listener=listener;
	}
	public interface OnAnimListener{
		public void onStart();
		public void onEnd();
		public void onCancel();
		public void onRepet(); 
	}
}
