/*
 * Singleton that picks a vendor-specific collector by matching Build.MANUFACTURER against enum
 * names, then reports exactly one result per outcome to a listener. The public entry records a
 * start time and stores the listener and context. It then creates the collector, wiring in an
 * ill1l1i1lii11l callback. An unmatched vendor or an exception reports at once, with a message and
 * the elapsed milliseconds. A collector success stores three string values once under a
 * class-level lock and then reports a result built from this object; a collector failure reports
 * the collector's message. The three getters return null until a collector exists.
 */
package cn.zenbedex.android.i1l1illl1i11i1lll;

import android.content.Context;
import android.os.Build;

import cn.zenbedex.android.i1l1illl1i11i1lll.i1l1illl1i11i1lll.i1l1illl1i11i1lll.iil1i11il1i1l111il;
import cn.zenbedex.android.i1l1illl1i11i1lll.i1l1illl1i11i1lll.i1l1illl1i11i1lll.ili1li1ii111i;
import cn.zenbedex.android.i1l1illl1i11i1lll.i1l1illl1i11i1lll.i1l1illl1i11i1lll.lii1iiil1i111i1li11;
import cn.zenbedex.android.i1l1illl1i11i1lll.i1l1illl1i11i1lll.i1l1illl1i11i1lll.lii1ill1l;
import cn.zenbedex.android.i1l1illl1i11i1lll.i1l1illl1i11i1lll.i1l1illl1i11i1lll.lil11iiiiiii1li1iil1;
import cn.zenbedex.android.i1l1illl1i11i1lll.i1l1illl1i11i1lll.i1l1illl1i11i1lll.lil1llil1111il;
import cn.zenbedex.android.i1l1illl1i11i1lll.i1l1illl1i11i1lll.i1l1illl1i11i1lll.lilillllll11l1ii1ii;
import cn.zenbedex.android.i1l1illl1i11i1lll.i1l1illl1i11i1lll.i1l1illl1i11i1lll.lll11i1;

import java.io.PrintWriter;
import java.io.StringWriter;

public class l1iillli1lli11lli {

    // Singleton.
    private l1iillli1lli11lli() {

    }

    private static l1iillli1lli11lli lll11i1 = null;

    /**
     * The single instance is created lazily under the class lock; every later call returns that
     * same object.
     */
    public static l1iillli1lli11lli i1l1illl1i11i1lll() {
        if (lll11i1 == null) {
            synchronized (l1iillli1lli11lli.class) {
                if (lll11i1 == null) {
                    lll11i1 = new l1iillli1lli11lli();
                }
            }
        }
        return lll11i1;
    }

    private final static String ill1l1i1lii11l =
            cn.zenbedex.android.shell.i1l1illl1i11i1lll.lllllii1lii1i.i1l1illl1i11i1lll("", "", "");

    // Receives the collection result.
    private ii11l1i iiil11ilil1l1li11ll1;

    // Host application Context.
    private Context i11l11iii_2;

    // Vendor-specific collector; null when the vendor is not supported.
    private cn.zenbedex.android.i1l1illl1i11i1lll.i1l1illl1i11i1lll.ill1l1i1lii11l lilillllll11l1ii1ii;

    // Name of the detected vendor type.
    String l1iillli1lli11lli;

    /**
     * Returned by ii11l1i() and set through i1l1illl1i11i1lll(String).
     */
    private String lllllii1lii1i_2;

    /**
     * Returned by ill1l1i1lii11l() and set through l1iillli1lli11lli(String).
     */
    private String iil1i11il1i1l111il;

    /**
     * Returned by l1iillli1lli11lli() and set through ii11l1i(String).
     */
    private String lil11iiiiiii1li1iil1;

    /**
     * Ensures the collector's values are read only once, even if success is reported more than
     * once.
     */
    private boolean lii1iiil1i111i1li11 = false;

    /**
     * Start time, stamped on entry; each report uses ii11l1i minus this value as its elapsed
     * milliseconds.
     */
    public long i1l1illl1i11i1lll;
    /**
     * End time, restamped before every report.
     */
    long ii11l1i;

    public String i11l11iii() {
        return l1iillli1lli11lli;
    }

    /**
     * 执行初始化。
     *
     * @param context  host application Context
     * @param listener 回调函数
     */
    public void i1l1illl1i11i1lll(Context context, ii11l1i listener) {
        // Anything that escapes the inner handler, such as an exception thrown by the listener, is
        // only printed, so the listener may then receive no result.
        try {
            i1l1illl1i11i1lll = System.currentTimeMillis();
            ii11l1i(context, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The full stack trace text becomes the failure message.
     */
    private String i1l1illl1i11i1lll(Exception ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    private void ii11l1i(Context context, ii11l1i listener) {
        // The listener and context are stored first, because every report path calls
        // iiil11ilil1l1li11ll1.
        this.iiil11ilil1l1li11ll1 = listener;
        this.i11l11iii_2 = context;
        try {
            i1l1illl1i11i1lll_2 vendor = lllllii1lii1i();
            // The vendor name is recorded before the collector is built, so i11l11iii() and
            // toString() show it even when creation fails.
            ill1l1i1lii11l(vendor.name());
            // One callback adapter is shared with the collector; its calls land in the two
            // package-private handlers below.
            ill1l1i1lii11l cb = new ill1l1i1lii11l(this);
            // Several vendor constants share one collector class. For example, i11l11iii and
            // ii111l11lliliiiilill1 both get lii1iiil1i111i1li11, and lii1ill1l, li11ilii1il and
            // ili1li1ii111i all get ili1li1ii111i.
            switch (vendor) {
                case l1iillli1lli11lli:
                    lilillllll11l1ii1ii = new lii1ill1l(context, cb);
                    break;
                case ii11l1i:
                    lilillllll11l1ii1ii = new cn.zenbedex.android.i1l1illl1i11i1lll.i1l1illl1i11i1lll.i1l1illl1i11i1lll.l1iillli1lli11lli(
                            context, cb);
                    break;
                case i11l11iii:
                case ii111l11lliliiiilill1:
                    lilillllll11l1ii1ii = new lii1iiil1i111i1li11(context, cb);
                    break;
                case ill1l1i1lii11l:
                    lilillllll11l1ii1ii = new lil1llil1111il(context, cb);
                    break;
                case lil11iiiiiii1li1iil1:
                case lllllii1lii1i_2:
                    lilillllll11l1ii1ii = new lil11iiiiiii1li1iil1(context, cb);
                    break;
                case iil1i11il1i1l111il:
                    lilillllll11l1ii1ii = new cn.zenbedex.android.i1l1illl1i11i1lll.i1l1illl1i11i1lll.i1l1illl1i11i1lll.i1l1illl1i11i1lll_2(
                            context, cb);
                    break;
                case iiil11ilil1l1li11ll1:
                    lilillllll11l1ii1ii = new lilillllll11l1ii1ii(context, cb);
                    break;
                case lll11i1:
                case lii1iiil1i111i1li11:
                    lilillllll11l1ii1ii = new iil1i11il1i1l111il(context, cb);
                    break;
                case lilillllll11l1ii1ii:
                    lilillllll11l1ii1ii = new lll11i1(context, cb);
                    break;
                case lii1ill1l:
                case li11ilii1il:
                case ili1li1ii111i:
                    lilillllll11l1ii1ii = new ili1li1ii111i(context, cb);
                    break;
                case lil1llil1111il:
                    lilillllll11l1ii1ii = new cn.zenbedex.android.i1l1illl1i11i1lll.i1l1illl1i11i1lll.i1l1illl1i11i1lll.ii11l1i(
                            context, cb);
                    break;
                // Any constant without a case lands here, including i1l1illl1i11i1lll, which
                // lllllii1lii1i() returns when no manufacturer matches. An unmatched device
                // therefore always gets the unsupported-vendor report.
                default:
                    lilillllll11l1ii1ii = null;
                    break;
            }
            if (lilillllll11l1ii1ii == null) {
                ii11l1i = System.currentTimeMillis();
                // The message is a pattern from the lllllii1lii1i helper formatted with the vendor
                // name. The elapsed time is end minus start; for example, a start at 1000 and an
                // end at 1040 give 40.
                lllllii1lii1i result = lllllii1lii1i.i1l1illl1i11i1lll(
                        String.format(cn.zenbedex.android.shell.i1l1illl1i11i1lll.lllllii1lii1i.i1l1illl1i11i1lll("",
                                "", ""),
                                vendor.name()),
                        ii11l1i - i1l1illl1i11i1lll);
                this.iiil11ilil1l1li11ll1.i1l1illl1i11i1lll(result);
                return;
            }
        } catch (Exception ex) {
            ii11l1i = System.currentTimeMillis();
            // The stack trace text is reported with the same elapsed-time calculation.
            lllllii1lii1i result = lllllii1lii1i.i1l1illl1i11i1lll(i1l1illl1i11i1lll(ex),
                    ii11l1i - i1l1illl1i11i1lll);
            this.iiil11ilil1l1li11ll1.i1l1illl1i11i1lll(result);
        }
    }

    // Called when the collector succeeds; reads its values once, then reports.
    void i1l1illl1i11i1lll(cn.zenbedex.android.i1l1illl1i11i1lll.i1l1illl1i11i1lll.ill1l1i1lii11l collector) {
        // The end time is stamped on every success call, even when the values were already read.
        ii11l1i = System.currentTimeMillis();
        if (!lii1iiil1i111i1li11) {
            synchronized (l1iillli1lli11lli.class) {
                // The flag is set before the reads, so if a read throws it is not retried; a later
                // success call skips straight to the normal report.
                if (!lii1iiil1i111i1li11) {
                    lii1iiil1i111i1li11 = true;
                    try {
                        i1l1illl1i11i1lll(collector.lil11iiiiiii1li1iil1());
                        l1iillli1lli11lli(collector.iil1i11il1i1l111il());
                        ii11l1i(collector.iiil11ilil1l1li11ll1());
                        collector.l1iillli1lli11lli();
                    } catch (Exception ex) {
                        // On a read failure, the failure result is reported and the method
                        // returns, so the success report below is skipped for this call.
                        lllllii1lii1i result =
                                lllllii1lii1i.i1l1illl1i11i1lll(i1l1illl1i11i1lll(ex),
                                        ii11l1i - i1l1illl1i11i1lll);
                        iiil11ilil1l1li11ll1.i1l1illl1i11i1lll(result);
                        return;
                    }
                }
            }
        }
        // The success result is built from this object and the collector's i1l1illl1i11i1lll()
        // value.
        iiil11ilil1l1li11ll1.i1l1illl1i11i1lll(lllllii1lii1i.i1l1illl1i11i1lll(this,
                collector.i1l1illl1i11i1lll()));
    }

    // Called when the collector fails; reports its message.
    void ii11l1i(cn.zenbedex.android.i1l1illl1i11i1lll.i1l1illl1i11i1lll.ill1l1i1lii11l collector) {
        ii11l1i = System.currentTimeMillis();
        // The collector's i1l1illl1i11i1lll() supplies the message text for the failure result.
        lllllii1lii1i result = lllllii1lii1i.i1l1illl1i11i1lll(collector.i1l1illl1i11i1lll(),
                ii11l1i - i1l1illl1i11i1lll);
        iiil11ilil1l1li11ll1.i1l1illl1i11i1lll(result);
    }

    // Picks the vendor type matching the device manufacturer.
    private i1l1illl1i11i1lll_2 lllllii1lii1i() {
        // This is a case-insensitive exact match against the names of the constants, in the order
        // i1l1illl1i11i1lll_2.i1l1illl1i11i1lll() returns them, and the first match wins. With no
        // match, the constant i1l1illl1i11i1lll is the fallback.
        String manufacturer = Build.MANUFACTURER;
        for (i1l1illl1i11i1lll_2 vendorType : i1l1illl1i11i1lll_2.i1l1illl1i11i1lll()) {
            if (manufacturer.equalsIgnoreCase(vendorType.name())) {
                return vendorType;
            }
        }
        return i1l1illl1i11i1lll_2.i1l1illl1i11i1lll;
    }

    public void i1l1illl1i11i1lll(String value) {
        // A null value is replaced by a string from the lllllii1lii1i helper, so the stored field
        // is never null after this call.
        this.lllllii1lii1i_2 = value == null
                ? cn.zenbedex.android.shell.i1l1illl1i11i1lll.lllllii1lii1i.i1l1illl1i11i1lll("", "", "")
                : value;
    }

    public String ii11l1i() {
        // Until a collector has been created, this returns null even if a value was set.
        if (lilillllll11l1ii1ii == null) {
            return null;
        }
        return lllllii1lii1i_2;
    }

    public void ii11l1i(String value) {
        this.lil11iiiiiii1li1iil1 = value == null
                ? cn.zenbedex.android.shell.i1l1illl1i11i1lll.lllllii1lii1i.i1l1illl1i11i1lll("", "", "")
                : value;
    }

    public String ill1l1i1lii11l() {
        if (lilillllll11l1ii1ii == null) {
            return null;
        }
        return iil1i11il1i1l111il;
    }

    public void ill1l1i1lii11l(String value) {
        // Unlike the other setters, this one stores null as is.
        this.l1iillli1lli11lli = value;
    }

    public String l1iillli1lli11lli() {
        if (lilillllll11l1ii1ii == null) {
            return null;
        }
        return lil11iiiiiii1li1iil1;
    }

    public void l1iillli1lli11lli(String value) {
        this.iil1i11il1i1l111il = value == null
                ? cn.zenbedex.android.shell.i1l1illl1i11i1lll.lllllii1lii1i.i1l1illl1i11i1lll("", "", "")
                : value;
    }

    @Override
    public String toString() {
        // Joins the vendor name and the three getter results, interleaved with strings from the
        // lllllii1lii1i helper. Getters that return null, as they do without a collector, appear
        // as the text "null".
        return l1iillli1lli11lli + cn.zenbedex.android.shell.i1l1illl1i11i1lll.lllllii1lii1i.i1l1illl1i11i1lll("",
                "", "")
                + ii11l1i() + cn.zenbedex.android.shell.i1l1illl1i11i1lll.lllllii1lii1i.i1l1illl1i11i1lll("",
                "", "") + ill1l1i1lii11l() + cn.zenbedex.android.shell.i1l1illl1i11i1lll.lllllii1lii1i.i1l1illl1i11i1lll("",
                "", "") + l1iillli1lli11lli() +
                cn.zenbedex.android.shell.i1l1illl1i11i1lll.lllllii1lii1i.i1l1illl1i11i1lll("", "", "");
    }
}
