#!/usr/bin/env bash
# Stand-in for the content server: serves the sample feed of stubs/server (version, today and media
# JSON of two versions, placeholder images) as static files on this machine, at the address of the
# app's ra_server_url setting.
cd "$(dirname "$0")/.." || exit 1
url=$(sed -n 's/.*name="ra_server_url"[^>]*>\(.*\)<.*/\1/p' src/main/res/values/settings.xml)
exec python3 -m http.server "${url##*:}" --bind 127.0.0.1 --directory stubs/server
