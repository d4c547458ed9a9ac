package com.normerio.radio.suomi;

import java.net.Socket;

/** Runs the station API stand-in (stubs/server) on 127.0.0.1:8086 for the tests; start() restarts it. */
public final class StubServer {
    private static Process process;

    /** Extra arguments follow the port (e.g. another API key). */
    public static void start(String... args) throws Exception {
        stop();
        String[] cmd = new String[3 + args.length];
        cmd[0] = "python3";
        cmd[1] = "stubs/server/station_server.py";
        cmd[2] = "8086";
        System.arraycopy(args, 0, cmd, 3, args.length);
        for (int i = 0; i < 200; i++) {
            if (process == null || !process.isAlive()) {
                process = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            }
            try (Socket s = new Socket("127.0.0.1", 8086)) {
                if (process.isAlive()) return;
            } catch (Exception e) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("station server did not start");
    }

    public static void stop() throws InterruptedException {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
    }
}
