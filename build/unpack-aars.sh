#!/usr/bin/env bash
# Unpacks each AAR that maven-dependency-plugin copied to target/aars into its own folder, puts
# its classes.jar into target/classes (test-only AARs into target/test-classes), and runs
# Debian's aapt once to make R for the app, its two library parts and the support packages.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res_args=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../../$aar")
  fi
  dest="$T/classes"
  case "$name" in androidx.test*) dest="$T/test-classes" ;; esac
  if [ -f "$dir/classes.jar" ]; then
    (cd "$dest" && jar xf "../aar/$name/classes.jar")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done
packages=com.pelnenex.bibin.weatherreport:data.about.com.aboutus
packages=$packages:android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview
packages=$packages:android.support.compat:android.support.coordinatorlayout:android.support.transition
packages=$packages:android.support.v7.cardview
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$packages"
