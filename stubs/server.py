#!/usr/bin/env python3
"""Stand-in for the app's server (the real one can't be had here).

python3 stubs/server.py [PORT] listens on 127.0.0.1 (PORT 0 or none: a free port) and prints
"listening on PORT". The app points at it with the system property
welrira.server=http://127.0.0.1:PORT/nd1/. A POST to .../api.php carries the form field "data":
the base64 of a JSON request with "method_name"; the answer is {"LIVETV": [...]} from
stubs/data.json, where "{server}" stands for http://127.0.0.1:PORT/nd1/. GET .../images/NAME
serves stubs/images/NAME. Each report is appended to stubs/reports.jsonl.
The pin of paid categories (banner_ad_id_ios) is new and random at each start, and shown nowhere.
"""
import base64
import json
import os
import secrets
import sys
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'data.json')) as f:
    DATA = json.load(f)
DATA['app_details']['banner_ad_id_ios'] = secrets.token_hex(8)
REPORTS = os.path.join(HERE, 'reports.jsonl')


def answer(request):
    method = request.get('method_name')
    channels = DATA['channels']
    if method == 'get_app_details':
        return [DATA['app_details']]
    if method == 'get_category':
        return DATA['categories']
    if method == 'get_channels_by_cat_id':
        return [c for c in channels if c['cat_id'] == str(request.get('cat_id'))]
    if method == 'get_latest_channels':
        return sorted(channels, key=lambda c: int(c['id']), reverse=True)
    if method == 'get_search_channels':
        query = str(request.get('search_text', '')).lower()
        return [c for c in channels if query in c['channel_title'].lower()]
    if method == 'report_channel':
        with open(REPORTS, 'a') as f:
            f.write(json.dumps({'channel_id': request.get('channel_id'), 'report': request.get('report')}) + '\n')
        return [{'success': 1, 'msg': 'Thank you, your report has been sent.'}]
    return [{'status': 0, 'msg': 'Unknown method_name'}]


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, kind):
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        form = urllib.parse.parse_qs(self.rfile.read(int(self.headers.get('Content-Length', 0))).decode())
        try:
            request = json.loads(base64.b64decode(form['data'][0]))
        except (KeyError, ValueError):
            return self.send(400, b'{"LIVETV": []}', 'application/json')
        base = 'http://127.0.0.1:%d/nd1/' % self.server.server_port
        body = json.dumps({'LIVETV': answer(request)}).replace('{server}', base)
        self.send(200, body.encode(), 'application/json')

    def do_GET(self):
        path = os.path.join(HERE, 'images', os.path.basename(urllib.parse.urlparse(self.path).path))
        if '/images/' not in self.path or not os.path.isfile(path):
            return self.send(404, b'', 'text/plain')
        with open(path, 'rb') as f:
            self.send(200, f.read(), 'image/png')

    def log_message(self, *args):
        pass


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print('listening on %d' % server.server_port, flush=True)
    server.serve_forever()
