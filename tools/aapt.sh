#!/usr/bin/env bash
# Makes R.java for every R package of the app and of its AAR libraries, in one id space, and the
# binary resources that Robolectric loads. Args: <project root> <unpacked AARs dir> <R out dir> <ap_ out>
set -euo pipefail
root=$1; unpacked=$2; gen=$3; apk=$4
app_packages=cn.dalvotix.common.store:cn.dalvotix.inbound:cn.dalvotix.inwarehouse:cn.dalvotix.libbase:cn.dalvotix.outbound:cn.dalvotix.printmoudle:cn.dalvotix.product:cn.dalvotix.qualitycontroller:cn.dalvotix.resource:cn.dalvotix.router:cn.dalvotix.store:cn.dalvotix.wms_native:com.example.yh_image_picker:com.norletor.flutter_bluetooth:com.yh.base.lib.utils:com.yh.base.lib.widget
args=(-S "$root/src/main/res")
packages=$app_packages
for dir in "$unpacked"/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  args+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages=$packages:$pkg
done
rm -rf "$gen"; mkdir -p "$gen"
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" "${assets[@]}" \
  -J "$gen" --extra-packages "$packages" -F "$apk"
