#!/usr/bin/env bash
# Makes R.java (constant ids) for the app's R packages and the AARs' packages, and the
# resource APK (with src/main/assets) that Robolectric reads, with Debian's aapt.
set -euo pipefail
base=$1; target=$2
out=$target/generated-sources/r
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $fw ] || { echo "aapt.sh: install aapt and android-framework-res (apt-get)" >&2; exit 1; }
# R packages the code imports that are not committed
pkgs=com.garreza.plus:com.garreza.plus.uimodule:com.garreza.plus.gallery:com.garreza.plus.basisplatform
pkgs=$pkgs:com.garreza.plus.libcamera:com.garreza.sweet.mainpage:com.ss.android.adwebview:com.example.libdataprovider
pkgs=$pkgs:com.lm.components.share:com.garreza.sweet.ktui:com.garreza.plus.libadvertisement:com.garreza.plus.common
pkgs=$pkgs:com.garreza.plus.libadbanner:com.lemon.brush:com.lorsavia.lite.push
res=(-S "$base/src/main/res")
shopt -s nullglob
# the support-library resources; androidx's clash with them (same attributes, other formats)
for d in "$target"/aar-x/*/; do
  [ -d "$d/res" ] || continue
  case $(basename "$d") in androidx.*) continue;; esac
  res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs=$pkgs:$p
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$out"; mkdir -p "$out"
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$out" -M "$base/src/main/AndroidManifest.xml" \
  "${res[@]}" "${assets[@]}" -I $fw --extra-packages "$pkgs" -F "$target/resources.ap_"
