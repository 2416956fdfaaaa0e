#!/bin/sh
# Run by Maven in generate-sources: unpacks the support library AARs that the dependency plugin copied
# (their classes onto target/classes or target/test-classes), then makes the R classes of the app and
# of each library, and the packaged resources that Robolectric loads, with Debian's aapt.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res=""; pkgs=""
for f in $T/aar-main/*.aar $T/aar-test/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n; out=$T/classes
  case "$f" in */aar-test/*) [ -e "$T/aar-main/$n.aar" ] && continue; out=$T/test-classes;; esac
  rm -rf "$d"; unzip -qo "$f" -d "$d"
  # unzip exits 11 when only META-INF was in the jar
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $out || [ $? = 11 ]
  if [ $out = $T/classes ] && [ -d "$d/res" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs${pkgs:+:}$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
  --extra-packages "$pkgs" -J $T/generated-sources/r -F $T/resources.ap_
