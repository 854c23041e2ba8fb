#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, resources kept
# for aapt), then has Debian's aapt build R for the app, for psbccore and for each AAR package,
# and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res_args=(-S src/main/res)
packages=(com.valvarel.psbccore)
for aar in $T/aars/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  fi
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
rm -rf $T/classes/META-INF
out=$T/generated-sources/r
rm -rf $T/r-tmp && mkdir -p $T/r-tmp
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -A src/main/assets -I $FW -J $T/r-tmp -F $T/resources.ap_ --custom-package com.zenrorex.logistics
r=$(find $T/r-tmp -name R.java | head -n1)
rm -rf $out && mkdir -p $out
for p in com.zenrorex.logistics "${packages[@]}"; do
  dir=$out/${p//.//}
  mkdir -p "$dir"
  sed "s/^package .*;/package $p;/" "$r" > "$dir/R.java"
done
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.zenrorex.logistics
PROPS
