#!/usr/bin/env python3
"""Stand-in for the game's center server, which is not part of this project. It answers
POST /playerAuth on 127.0.0.1, at the port given as its one argument, from the JSON body it reads:
an empty accountId or token is refused with a non-zero code; otherwise the player's login key,
token and nickname are made from the request, with this stand-in's server list unless the request's
serverVersion already equals its version."""
import hashlib
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

VERSION = "2"
SERVERS = [{"id": 1, "name": "一区"}, {"id": 2, "name": "二区"}]


def sha1(text):
    return hashlib.sha1(text.encode()).hexdigest()


class Center(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != "/playerAuth":
            return self.send_error(404)
        request = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or "{}")
        account, token = request.get("accountId", ""), request.get("token", "")
        if not account or not token:
            reply = {"code": 1, "message": "账号或令牌为空，登录被拒绝"}
        else:
            key = sha1(account + ":" + token)
            server_info = None
            if request.get("serverVersion") != VERSION:
                server_info = {"version": VERSION, "servers": SERVERS}
            player = {"loginKey": key, "token": sha1(key), "nickname": "玩家" + account}
            reply = {"code": 0, "data": {"player": player, "serverInfo": server_info}}
        body = json.dumps(reply, ensure_ascii=False).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1])), Center).serve_forever()
