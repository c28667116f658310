/*
 * Caches a row view and its child views for list adapters. newsInstance inflates a new row and
 * stores the holder in the view's tag, or returns the holder already tagged on a recycled
 * convertView. getItemView finds each child once and then serves it from a SparseArray keyed by
 * id.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    private View mConvertView;

    // 采用SparseArray,可以避免自动装箱和拆箱导致的内存消耗,(map集合K:Integer V:Object)
    private SparseArray<View> mViews;

    // 把构造方法私有化，防止在外界被实例化
    private ViewHolder(Context context,int layoutId) {
        mConvertView=View.inflate(context,layoutId,null);
        mConvertView.setTag(this); // 和view（convertView的对象）绑定在一起，一一对应
        mViews=new SparseArray<View>();
    }

    //定义一个方法创建实例
    public static ViewHolder newsInstance(View convertView, Context context, int layoutId) {
        if(convertView==null){
            return new ViewHolder(context,layoutId);
        }else {
            // layoutId is ignored on this path, and the recycled view's tag must be a ViewHolder
            // for the cast to succeed.
            return  (ViewHolder) convertView.getTag();
        }

    }

    //返回当前convertView 的对象;
    public View getConverView(){
        return  mConvertView;
    }

    // 根据ID获取对应的view
    public <T extends View> T getItemView(int id){
        View view = mViews.get(id);
        if (view == null) {
            // 如果没有查找到，需要绑定id ,把view对象重新加载到SparesArray中
            view = mConvertView.findViewById(id);
            mViews.append(id, view);
        }
        return (T)view;
    }

}
