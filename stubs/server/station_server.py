# Stand-in for the app's station API server (the real one is not available here).
# Serves categories, stations per category, trending stations and play counts
# (data in stations.json), placeholder PNG images, WAV tone / HLS playlist streams (segments: MP3 silence),
# and GET /_served (paths requested so far, for tests).
# Start: python3 stubs/server/station_server.py [port [key]]   (default 8086 and the app's key; 127.0.0.1 only)
import array, json, math, os, struct, sys, threading, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

KEY = sys.argv[2] if len(sys.argv) > 2 else "radio-test-key"
DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "stations.json")))
STATIONS = {s["id"]: s for s in DATA["stations"]}
COUNTS = {i: DATA["counts"].get(i, 0) for i in STATIONS}
LOCK = threading.Lock()
SERVED = []


def chunk(t, b):
    return struct.pack(">I", len(b)) + t + b + struct.pack(">I", zlib.crc32(t + b))


PNG = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 8, 8, 8, 2, 0, 0, 0))
       + chunk(b"IDAT", zlib.compress(b"\0\x30\x80\xd0" * 8 * 8)) + chunk(b"IEND", b""))

RATE = 8000
pcm = array.array("h", (int(8000 * math.sin(2 * math.pi * 440 * n / RATE)) for n in range(RATE * 20)))
if sys.byteorder == "big":
    pcm.byteswap()
pcm = pcm.tobytes()
WAV = (b"RIFF" + struct.pack("<I", 36 + len(pcm)) + b"WAVEfmt "
       + struct.pack("<IHHIIHH", 16, 1, 1, RATE, RATE * 2, 2, 16) + b"data" + struct.pack("<I", len(pcm)) + pcm)
# An HLS segment: 10 s of MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono, 1152 samples, 417 bytes
# each); zero side information decodes as silence.
SEGMENT = (b"\xff\xfb\x90\xc0" + bytes(413)) * math.ceil(10 * 44100 / 1152)
SEGMENTS = ["seg%d.ts" % i for i in range(3)]  # the names each playlist lists, under /stream/<id>/


class H(BaseHTTPRequestHandler):
    def send(self, code, body, ctype="application/json"):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def radio(self, s):
        base = "http://" + self.headers.get("Host", "127.0.0.1:%d" % self.server.server_port)
        return {"id": s["id"], "name": s["name"], "image_url": base + "/upload/" + s["image"],
                "radio_url": "%s/stream/%s.%s" % (base, s["id"], s["kind"])}

    def do_GET(self):
        u = urlsplit(self.path)
        p = u.path.rstrip("/")
        q = parse_qs(u.query)
        n = int(self.headers.get("Content-Length") or 0)
        if n:
            q.update(parse_qs(self.rfile.read(n).decode("latin-1")))
        if p == "/_served":
            return self.send(200, SERVED)
        SERVED.append(self.path)
        if p.startswith("/upload/") and p.endswith(".png"):
            return self.send(200, PNG, "image/png")
        if p.startswith("/stream/"):
            name = p[8:]
            if name.endswith(".wav") and name[:-4] in STATIONS:
                return self.send(200, WAV, "audio/wav")
            if name.endswith(".m3u8") and name[:-5] in STATIONS:
                m = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n"
                m += "".join("#EXTINF:10.0,\n/stream/%s/%s\n" % (name[:-5], seg) for seg in SEGMENTS)
                return self.send(200, (m + "#EXT-X-ENDLIST\n").encode(), "application/vnd.apple.mpegurl")
            seg = name.split("/")
            if len(seg) == 2 and seg[0] in STATIONS and seg[1] in SEGMENTS:
                return self.send(200, SEGMENT, "audio/mpeg")
            return self.send(404, {"status": False, "error": "Not found"})
        if not p.startswith("/index.php/endpoint/"):
            return self.send(404, {"status": False, "error": "Not found"})
        if KEY not in (self.headers.get("X-API-KEY"), q.get("X-API-KEY", [None])[0]):
            return self.send(401, {"status": False, "error": "Invalid API key"})
        ep = p[20:]
        arg = q.get("id", [""])[0]
        if ep == "categories/get":
            base = self.radio(DATA["stations"][0])["image_url"].rsplit("/", 1)[0] + "/"
            return self.send(200, [{"id": c["id"], "name": c["name"], "url_covercat": base + c["file"],
                                    "file": c["file"]} for c in DATA["categories"]])
        if ep == "radio/getall":
            return self.send(200, [self.radio(s) for s in DATA["stations"] if s["cat"] == arg])
        if ep == "trend/all":
            with LOCK:
                top = sorted(((c, i) for i, c in COUNTS.items() if c > 0), key=lambda t: -t[0])
            return self.send(200, [{"trend": {"count": str(c)}, "radio": self.radio(STATIONS[i])} for c, i in top])
        if ep == "trend/add":
            if arg not in STATIONS:
                return self.send(404, {"status": False, "error": "Unknown radio id"})
            with LOCK:
                COUNTS[arg] += 1
                c = COUNTS[arg]
            return self.send(200, {"status": True, "id": arg, "count": c})
        self.send(404, {"status": False, "error": "Not found"})

    do_POST = do_GET


if __name__ == "__main__":
    srv = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8086), H)
    print("station server on 127.0.0.1:%d" % srv.server_port, flush=True)
    srv.serve_forever()
