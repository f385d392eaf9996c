#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in target/aar: their classes go into target/classes (main) or
# target/test-classes (test); their resources are linked with the app's by Debian's aapt into
# target/resources.ap_, with R.java for every package in target/generated-sources/r.
set -e
cd "$(dirname "$0")"
res=() pkgs=()
for aar in target/aar/*/*.aar; do
  dir=${aar%.aar} out=target/classes
  [[ $aar == target/aar/test/* ]] && out=target/test-classes
  rm -rf "$dir" && mkdir -p $out && unzip -q "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J target/generated-sources/r -F target/resources.ap_
