/*
 * Builds a hop list without raw sockets by running the system ping command once per TTL, starting
 * at 1. TARGET reads the resolved destination from ping's header line, and FROM reads whichever
 * node replied. A second, unlimited ping to that node supplies the hop's round-trip time. Hops
 * accumulate in mResults, which startTraceRoute clears first and getResults exposes directly. Each
 * hop starts two blocking ping processes on the calling thread.
 */
package com.synerel.sdk.netdiagno;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Traceroute without root: the system ping is run with a growing TTL; the address that answers
 * each TTL is a hop, timed by a ping of its own. Stops at the target or after MAX_HOPS.
 */
public class LDNetTraceRoute {

    private static final int MAX_HOPS = 30;
    private static final Pattern TARGET = Pattern.compile("PING\\s+(\\S+)\\s+\\(([^)]+)\\)");
    private static final Pattern FROM = Pattern.compile("[Ff]rom\\s+(?:\\S+\\s+\\()?([0-9a-fA-F.:]+)\\)?");
    private static final Pattern TIME = Pattern.compile("time=([0-9.]+)");

    private final ArrayList<TracerouteResult> mResults = new ArrayList<TracerouteResult>();

    public LDNetTraceRoute(Context context) {
    }

    /**
     * Runs synchronously, and host is placed directly into the command line.
     */
    public void startTraceRoute(String host) {
        mResults.clear();
        String targetIp = null;
        for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
            // The TTL makes the packet expire at router number ttl, which then answers with its
            // own address. Only one packet is sent, with a two-second wait for a reply.
            String out = exec("ping -c 1 -W 2 -t " + ttl + " " + host);
            if (out == null) {
                // If the command cannot be run, the trace stops, keeping the hops already
                // gathered.
                return;
            }
            TracerouteResult hop = new TracerouteResult();
            hop.hop = ttl;
            Matcher target = TARGET.matcher(out);
            // targetIp is refreshed on every run, but only hop 1 stores the "name(ip)" label.
            if (target.find()) {
                targetIp = target.group(2);
                if (ttl == 1) {
                    hop.hostName = target.group(1) + "(" + targetIp + ")";
                }
            }
            Matcher from = FROM.matcher(out);
            if (from.find()) {
                hop.ip = from.group(1).replaceAll(":$", "");
                // The hop's time comes from a separate ping to that address. ms stays null if that
                // ping fails or prints no "time=".
                hop.ms = pingTime(hop.ip);
            } else {
                // "*" marks a TTL with no reply; it never equals targetIp, so the loop goes on to
                // the next TTL.
                hop.ip = "*";
            }
            mResults.add(hop);
            // The trace ends when the reply comes from the destination. If TARGET never matched,
            // targetIp stays null, so all MAX_HOPS TTLs run.
            if (hop.ip.equals(targetIp)) {
                return;
            }
        }
    }

    public ArrayList<TracerouteResult> getResults() {
        // Returns the live list, which the next startTraceRoute clears.
        return mResults;
    }

    private String pingTime(String ip) {
        String out = exec("ping -c 1 -W 2 " + ip);
        if (out == null) {
            return null;
        }
        Matcher m = TIME.matcher(out);
        // For example, "time=12.3 ms" gives "12.3ms".
        return m.find() ? m.group(1) + "ms" : null;
    }

    /** The command's output, or null when it can't be run. */
    private static String exec(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            // Standard output is read to the end before waitFor, so the process cannot stall on a
            // full pipe.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            reader.close();
            process.waitFor();
            return sb.toString();
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up can still see it.
            Thread.currentThread().interrupt();
            return null;
        } finally {
            if (process != null) {
                // Runs on every path, so no ping process is left running.
                process.destroy();
            }
        }
    }
}
