#!/usr/bin/env bash
# Compiles src/main/res (with the unpacked AARs' res) by Debian's aapt: R.java with the pinned ids and the resource apk.
set -euo pipefail
target=$1 framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
args=() pkgs=()
for a in "$target"/aar-files/*.aar; do
	d="$target/aars/$(basename "$a" .aar)"
	[ -d "$d" ] || { mkdir -p "$d" && unzip -q -o "$a" -d "$d"; }
done
for d in "$target"/aars/*/; do
	[ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
	p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
	[ -n "$p" ] && pkgs+=("$p")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
	-M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" "${assets[@]}" \
	-I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.apk"
