// Stand-in for the ConvenientBanner library's
// com.bigkoo.convenientbanner.holder.CBViewHolderCreator (not served by any registry here): makes
// one Holder for each banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
