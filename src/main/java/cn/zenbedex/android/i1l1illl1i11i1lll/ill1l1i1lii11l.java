/*
 * Passes each collector callback to the owning l1iillli1lli11lli: ii11l1i goes to its failure
 * handler and i1l1illl1i11i1lll goes to its success handler.
 */
package cn.zenbedex.android.i1l1illl1i11i1lll;

// Forwards the collector's callbacks to its owner.
class ill1l1i1lii11l implements cn.zenbedex.android.i1l1illl1i11i1lll.i1l1illl1i11i1lll.i11l11iii {

    /**
     * The owner that receives every forwarded call; it is set once in the constructor.
     */
    final l1iillli1lli11lli i1l1illl1i11i1lll;

    ill1l1i1lii11l(l1iillli1lli11lli owner) {
        i1l1illl1i11i1lll = owner;
    }

    @Override
    public void ii11l1i(cn.zenbedex.android.i1l1illl1i11i1lll.i1l1illl1i11i1lll.ill1l1i1lii11l collector) {
        i1l1illl1i11i1lll.ii11l1i(collector);
    }

    @Override
    public void i1l1illl1i11i1lll(cn.zenbedex.android.i1l1illl1i11i1lll.i1l1illl1i11i1lll.ill1l1i1lii11l collector) {
        i1l1illl1i11i1lll.i1l1illl1i11i1lll(collector);
    }
}
