#!/bin/bash
# Unpacks the AARs that Maven copied (target/aar-main, target/aar-test), puts their classes on the
# compile and test class paths, and runs aapt over the app's and the AARs' resources: R for the
# app and for each library package, and target/resources.ap_ for Robolectric.
set -e
base="$(cd "$(dirname "$0")/.." && pwd)"
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk
rdir="$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes" "$t/aar"
res=()
pkgs=()
for kind in main test; do
  out="$t/classes"; [ "$kind" = test ] && out="$t/test-classes"
  for aar in "$t/aar-$kind"/*.aar; do
    [ -e "$aar" ] || continue
    name="$(basename "$aar" .aar)"
    d="$t/aar/$name"
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$aar" -d "$d"
      # aapt v1 links against API 29, which has no android:lStar (core 1.9's colour-state-list item)
      [ -f "$d/res/values/values.xml" ] && sed -i 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' "$d/res/values/values.xml"
      for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
      done
    fi
    if [ "$kind" = main ]; then
      [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
      pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
      [ -n "$pkg" ] && pkgs+=("$pkg")
    fi
  done
done
rm -rf "$rdir" && mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$fw" -J "$rdir" -F "$t/resources.ap_"
app="$rdir/com/dravavia/assist/R.java"
sed -i 's/public static final class/public static class/' "$app"
classes="$(sed -n 's/^    public static class \([a-z_]*\) {/\1/p' "$app")"
for pkg in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$pkg" = com.dravavia.assist ] && continue
  dir="$rdir/${pkg//.//}"
  mkdir -p "$dir"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for c in $classes; do echo "    public static final class $c extends com.dravavia.assist.R.$c {}"; done
    echo "}"
  } > "$dir/R.java"
done
