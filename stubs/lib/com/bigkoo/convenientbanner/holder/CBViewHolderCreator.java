// Stand-in for ConvenientBanner's CBViewHolderCreator: a small working replacement written from this app's calls.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H extends Holder<?>> {
    H createHolder();
}
