#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res into aapt2 overlays), compiles
# src/main/res with aapt2 and links it against the framework, writing R.java for the app, each
# AAR package and the extra own packages.
set -euo pipefail
BASEDIR=$1 BUILD=$2 AAPT2=$3 FRAMEWORK=$4 EXTRA=${5:-}
OUT=$BUILD/aapt2 GEN=$BUILD/generated-sources/aapt2
rm -rf "$OUT" "$GEN"; mkdir -p "$OUT/flat" "$OUT/aar" "$GEN" "$BUILD/classes" "$BUILD/test-classes"
overlays=() packages=() n=0
unpack() {
  n=$((n + 1)); name=$(printf '%03d' $n)-$(basename "$1" .aar); dir=$OUT/aar/$name
  mkdir -p "$dir"; (cd "$dir" && jar xf "$1")
  (cd "$2" && jar xf "$dir/classes.jar" && rm -f META-INF/MANIFEST.MF)
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && (cd "$2" && jar xf "$lib" && rm -f META-INF/MANIFEST.MF); done
  return 0
}
for aar in $(tr ':' ' ' < "$BUILD/aars-main.txt"); do
  unpack "$aar" "$BUILD/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    "$AAPT2" compile --dir "$dir/res" -o "$OUT/flat/$name.zip"
    overlays=(-R "$OUT/flat/$name.zip" "${overlays[@]}")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # the first commit holds its own R for this package
    [ "$pkg" = me.dm7.barcodescanner.zbar ] || packages+=("$pkg")
  fi
done
if [ -s "$BUILD/aars-test.txt" ]; then
  for aar in $(tr ':' ' ' < "$BUILD/aars-test.txt"); do unpack "$aar" "$BUILD/test-classes"; done
fi
"$AAPT2" compile --dir "$BASEDIR/src/main/res" -o "$OUT/flat/app.zip"
packages+=(${EXTRA//:/ })
extra=$(IFS=:; echo "${packages[*]}")
"$AAPT2" link -o "$OUT/resources.ap_" -I "$FRAMEWORK" \
  --manifest "$BASEDIR/src/main/AndroidManifest.xml" --auto-add-overlay \
  -A "$BASEDIR/src/main/assets" --java "$GEN" --extra-packages "$extra" "${overlays[@]}" -R "$OUT/flat/app.zip"
