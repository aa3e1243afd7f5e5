/*
 * A FrameLayout holding two inflated hint views, both invisible until placed. layoutStep1 and
 * layoutStep2 measure each hint, set its margins relative to its target and fill its text from
 * GuideOverlay's static app names. layoutStep1 then fades step 1 in, and when that fade ends
 * Step1AnimationListener calls showStep2, whose own end starts the guiding service. Touches are
 * neither intercepted nor consumed.
 */
package com.taldatec.alauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.LayoutDimens;

public class GuideView extends FrameLayout {
	
	View step1View;
	RectF step1Rect;
	
	View step2View;
	RectF step2Rect;
	
	LayoutInflater inflater;
	
	public GuideView(Context context) {
		super(context);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		step1View = inflater.inflate(R.layout.set_guiding_step_1, null, false);
		addView(step1View);
		step1View.setVisibility(View.INVISIBLE);
		
		step2View = inflater.inflate(R.layout.set_guiding_step_2, null, false);
		addView(step2View);
		step2View.setVisibility(View.INVISIBLE);
	}
	
	public void hideSteps() {
		if (step1View != null)
			step1View.setVisibility(View.INVISIBLE);
		
		if (step2View != null)
			step2View.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	public void layoutStep1(int x, int y, int width, int height) {
		
		if (step1Rect == null)
			step1Rect = new RectF();
		
		step1Rect.left = x;
		step1Rect.right = step1Rect.left + width;
		step1Rect.top = y;
		step1Rect.bottom = step1Rect.top + height;
		
		// Measuring with UNSPECIFIED gives the hint's natural size, which places it just above the
		// target: topMargin = y - measured height.
		step1View.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		int step1Width = step1View.getMeasuredWidth();
		int step1Height = step1View.getMeasuredHeight();
		LayoutParams lp = (LayoutParams) step1View.getLayoutParams();
		
		lp.topMargin = y - step1Height ;
		// The hint starts a quarter of the target's width in from its left edge, e.g. x=100 and
		// width=80 give 100 + 40 - 20 = 120.
		lp.leftMargin = x + width/2 - width/4;
		
		ImageView bgView = (ImageView) step1View.findViewById(R.id.bg);
		bgView.setImageResource(R.drawable.step_1_bg);
		
		TextView textView = (TextView) step1View.findViewById(R.id.text);
		// The app name is wrapped in quotes and then passed to the string resource's format
		// placeholder.
		String appName1 = "\"" + GuideOverlay.firstAppName + "\"";
		textView.setText(String.format(this.getResources().getString(R.string.set_home_first), appName1 ));
		
		textView.setWidth(LayoutDimens.getStep1BgWidth() - 40);
		
		int screenWidth = LayoutDimens.getScreenWidth();
		// A target whose x lies in the right half of the screen pins the hint to the right edge
		// with the mirrored background, e.g. a 1080 px screen and a 400 px hint give leftMargin
		// 680.
		if (x >= screenWidth/2) {
			//右侧 app view
			lp.leftMargin = screenWidth - step1Width;
			bgView.setImageResource(R.drawable.step_1_bg_2);
		}
		
		// The fade chain begins here. Step 2 only appears after the 1500 ms fade ends, and by then
		// GuideOverlay has already run layoutStep2.
		showStep1();
	}
	
	public void showStep1() {
		AnimationSet animSet = new AnimationSet(true);
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(1500);
		animSet.addAnimation(animation);
		// setFillAfter keeps the hint fully opaque once the fade finishes.
		animSet.setFillAfter(true);
		animSet.setAnimationListener(new Step1AnimationListener(this));
		
		step1View.setVisibility(View.VISIBLE);
		step1View.startAnimation(animSet);
	}
	
	public void layoutStep2(int x, int y, int width, int height) {
		if (step2Rect == null)
			step2Rect = new RectF();
		
		step2Rect.left = x;
		step2Rect.right = step2Rect.left + width;
		step2Rect.top = y;
		step2Rect.bottom = step2Rect.top + height;
		
		step2View.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		int step2Width = step2View.getMeasuredWidth();
		int step2Height = step2View.getMeasuredHeight();

		LayoutParams lp2 = (LayoutParams) step2View.getLayoutParams();
		// Step 2 sits 20 px lower than directly above its target, and its left edge is the
		// target's horizontal centre, e.g. x=500 and width=80 give 540.
		lp2.topMargin = y - step2Height + 20;
		lp2.leftMargin = x + width/2;
		
		TextView textView = (TextView) step2View.findViewById(R.id.text);
		String appName2 = "\"" + GuideOverlay.secondAppName + "\"";
		textView.setText(String.format(this.getResources().getString(R.string.set_home_then), appName2));
		textView.setWidth(LayoutDimens.getStep2BgWidth() - 20);
	}
	
	public void showStep2() {
		AnimationSet animSet2 = new AnimationSet(true);
		AlphaAnimation animation2 = new AlphaAnimation(0, 1);
		animation2.setDuration(1500);
		animSet2.addAnimation(animation2);
		animSet2.setFillAfter(true);
		animSet2.setAnimationListener(new Step2AnimationListener(this));
		step2View.setVisibility(View.VISIBLE);
		step2View.startAnimation(animSet2);
	}

	/**
	 * Returning false lets events reach the children rather than being captured by the container.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		//不拦截任何触摸事件。
		return false;
	}

	/**
	 * Not consuming the event leaves it to pass on instead of ending at this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
}
