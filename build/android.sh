#!/usr/bin/env bash
# Unpacks the AAR and apklib libraries that maven-dependency-plugin copied, puts their classes on
# the class path, and makes every R class and target/resources.ap_ with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar $T/generated-sources/r
res=(-S src/main/res)
packages=org.melvevex.android.glib
for aar in $T/android-libs/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
for apklib in $T/android-libs/*.apklib; do
  if [ ! -d $T/pulltorefresh ]; then
    unzip -q -o "$apklib" -d $T/pulltorefresh
    # These two use android.util.FloatMath, gone from SDK 35; nothing here uses them.
    rm -f $T/pulltorefresh/src/com/handmark/pulltorefresh/library/PullToRefreshWebView.java \
          $T/pulltorefresh/src/com/handmark/pulltorefresh/library/extras/PullToRefreshWebView2.java
  fi
  res+=(-S $T/pulltorefresh/res)
  packages="$packages:com.handmark.pulltorefresh.library"
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$packages"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=kuhe.com.kuhevr
PROPS
