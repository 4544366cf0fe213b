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
# The AARs' res/, copied to aar-res/ for this aapt: androidx first, so that its layouts and styles
# (which name androidx classes, as AppCompatActivity inflates them) take precedence over the support
# libraries' ones of the same names; an enum/flag attribute that both define is left to androidx (aapt
# refuses a second definition), and <id name=".."/> is written as the <item type="id"> aapt reads.
rm -rf "$target/aar-res"
for d in $(python3 - "$target" <<'PY'
import glob, os, re, shutil, sys
t = sys.argv[1]
dirs = sorted(sorted(glob.glob(t + '/aar-x/*/res')), key=lambda d: not os.path.basename(os.path.dirname(d)).startswith('androidx.'))
bag = re.compile(r'<attr(?: format="[^"]*")? name="([^"]+)"(?: format="[^"]*")?>(.*?)</attr>', re.S)
owned = set()
for d in dirs:
    out = t + '/aar-res/' + os.path.basename(os.path.dirname(d))
    shutil.copytree(d, out)
    androidx = os.path.basename(out).startswith('androidx.')
    for f in glob.glob(out + '/values*/*.xml'):
        s = open(f, encoding='utf-8').read()
        n = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        if androidx:
            owned.update(m.group(1) for m in bag.finditer(n))
        else:
            n = bag.sub(lambda m: '<attr name="%s"/>' % m.group(1) if m.group(1) in owned else m.group(0), n)
        if n != s:
            open(f, 'w', encoding='utf-8').write(n)
    print(os.path.dirname(d))
PY
); do
  res+=(-S "$target/aar-res/$(basename "$d")")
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
