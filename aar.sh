#!/bin/sh
# Run by Maven before compiling (see pom.xml): unpacks each AAR that Maven copied to target/aar,
# puts its classes into target/classes, and links the app's resources with every AAR's into
# target/app.ap_ (read by Robolectric) and R classes under target/r, one per package.
set -e
cd target
mkdir -p classes r
S= P=
for a in aar/*.aar; do
  d=${a%.aar}
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  # aapt takes neither <id name=.../> nor a format given again to an android: attribute.
  v=$d/res/values/values.xml
  [ -f "$v" ] && sed -i -e 's#<id name=#<item type="id" name=#' -e '/<attr .*name="android:/s# format="[^"]*"##' "$v"
  [ -d "$d/res" ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  --extra-packages "${P#:}" -I /usr/share/android-framework-res/framework-res.apk -m -J r -F app.ap_
