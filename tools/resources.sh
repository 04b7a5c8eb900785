#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar (main) and target/aar-test (tests), puts their
# classes on the class path and makes R with aapt from src/main/res and every AAR's res.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-unpacked $T/generated-sources/r
mkdir -p $T/aar-unpacked $T/classes $T/test-classes $T/generated-sources/r
RES=()
for kind in aar aar-test; do
  [ -d $T/$kind ] || continue
  dest=$T/classes; [ $kind = aar-test ] && dest=$T/test-classes
  for f in $T/$kind/*.aar; do
    d=$T/aar-unpacked/$(basename "$f" .aar)
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $dest
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ $kind = aar ]; then RES+=(-S "$d/res"); fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.v7.recyclerview:android.support.coordinatorlayout:android.support.fragment:android.support.design:android.support.coreui:android.support.coreutils:android.support.graphics.drawable:android.support.v7.cardview:android.support.transition:com.bumptech.glide:de.hdodenhof.circleimageview:com.suke.widget:android.arch.lifecycle:android.support.asynclayoutinflater:android.support.customview:android.support.drawerlayout:android.support.slidingpanelayout:android.support.swiperefreshlayout:android.support.cursoradapter:android.support.loader:android.support.viewpager:android.support.interpolator:android.support.documentfile:android.support.localbroadcastmanager:android.support.print:android.support.v4
