/*
 * Animator evaluator that moves a point along a quadratic Bezier curve from the start point to the
 * end point, bent toward the control point given at construction.
 */
package com.garmelix.newcampusnetwork.shop;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class PointFTypeEvaluator implements TypeEvaluator<PointF> {
	 
    /**
     * Reused result object: each evaluate call overwrites and returns this same PointF.
     */
    PointF mPointF = new PointF();
    PointF control;

	/**
	 * @param control 是用来控制贝塞尔曲线弯曲程度的参数
	 */
	public PointFTypeEvaluator(PointF control) {
		this.control = control;
	}
    
    @Override
    public PointF evaluate(float t, PointF startPoint, PointF endPoint) {
    	return getBezierPoint(startPoint, endPoint, control, t);
    }
	 
    /**
     * 计算二阶贝塞尔曲线的点
     */
    private PointF getBezierPoint(PointF start, PointF end, PointF center, float t) {
    	// At t=0.5 the weights are 0.25, 0.5 and 0.25, so start (0,0), control (100,0) and end
    	// (100,100) give (75,25).
    	mPointF.x = (1-t)*(1-t) * start.x + 2*t*(1-t)*center.x + t*t*end.x; 
    	mPointF.y = (1-t)*(1-t) * start.y + 2*t*(1-t)*center.y + t*t*end.y; 
    	return mPointF;
    }
}
