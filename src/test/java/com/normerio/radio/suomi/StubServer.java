package com.normerio.radio.suomi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Scanner;

/** Starts/stops the station API stand-in (stubs/server) on AppConfig's port 8086 for tests. */
public final class StubServer {
    private static Process server;

    public static void start() throws Exception {
        server = new ProcessBuilder("python3", "stubs/server/station_server.py", "8086")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        for (String line; (line = out.readLine()) != null; ) {
            if (line.startsWith("station server on")) return;
        }
        throw new IllegalStateException("station server did not start (port 8086 taken?)");
    }

    public static void stop() {
        if (server != null) server.destroy();
    }

    /** Body of GET http://127.0.0.1:8086{path}, e.g. "/_served". */
    public static String get(String path) throws Exception {
        try (Scanner s = new Scanner(new URL("http://127.0.0.1:8086" + path).openStream()).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
