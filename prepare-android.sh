#!/bin/bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unzips the AARs that
# maven-dependency-plugin copied to target/aars, puts their classes into target/classes, and
# compiles the app's and the AARs' resources with Debian's aapt into R.java and target/resources.ap_.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aars/x
mkdir -p $T/aars/x $T/classes $T/generated-sources/r
res=""
packages=""
for aar in $T/aars/*.aar; do
  d=$T/aars/x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  if [ -d "$d/res" ]; then
    # aapt 1 reads neither <id name=...> nor a format on a redefined android: attribute
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    res="$res -S $d/res"
  fi
  if [ -s "$d/R.txt" ]; then
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" \
  -J $T/generated-sources/r -F $T/resources.ap_
