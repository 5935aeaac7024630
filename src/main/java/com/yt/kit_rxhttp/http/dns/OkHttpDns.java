package com.yt.kit_rxhttp.http.dns;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * The DNS of the shared OkHttpClient. Hosts given to init are the ones the app resolves ahead
 * for direct-IP use (getIpByHost); every lookup goes through the system resolver.
 */
public class OkHttpDns implements Dns {

    private static final OkHttpDns INSTANCE = new OkHttpDns();
    private final List<String> hosts = new ArrayList<>();

    public static OkHttpDns getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, ArrayList<String> hostList) {
        hosts.clear();
        if (hostList != null) {
            hosts.addAll(hostList);
        }
    }

    /** The first address of a host given to init, else null. */
    public String getIpByHost(String host) {
        synchronized (this) {
            if (!hosts.contains(host)) {
                return null;
            }
        }
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
