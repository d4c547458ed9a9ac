package com.normerio.radio.suomi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Scanner;

/** Runs the station API stand-in (stubs/server) on 127.0.0.1:8086 for the tests; start() restarts it. */
public final class StubServer {
    private static Process server;

    /** Extra arguments follow the port (e.g. another API key). */
    public static void start(String... args) throws Exception {
        stop();
        String[] cmd = new String[3 + args.length];
        cmd[0] = "python3";
        cmd[1] = "stubs/server/station_server.py";
        cmd[2] = "8086";
        System.arraycopy(args, 0, cmd, 3, args.length);
        server = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        for (String line; (line = out.readLine()) != null; ) {
            if (line.startsWith("station server on")) return;
        }
        throw new IllegalStateException("station server did not start (port 8086 taken?)");
    }

    public static void stop() {
        if (server != null) {
            server.destroy();
            try {
                server.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            server = null;
        }
    }

    /** How many requests so far asked for this path. */
    public static int served(String path) {
        try {
            return get("/_served").split(path, -1).length - 1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Body of GET http://127.0.0.1:8086{path}, e.g. "/_served". */
    public static String get(String path) throws Exception {
        try (Scanner s = new Scanner(new URL("http://127.0.0.1:8086" + path).openStream()).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
