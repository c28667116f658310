// Stand-in for ConvenientBanner's OnItemClickListener: a small working replacement written from this app's calls.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
