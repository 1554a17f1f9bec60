#!/usr/bin/env bash
# Run by Maven before compiling: installs the npm packages, retrieves ivy.xml's Android libraries,
# unpacks their classes into target/classes, links all resources with aapt into target/app.ap_
# (R classes in target/generated-sources/r) and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target C=$PWD/target/classes A=$PWD/target/aar G=$PWD/target/generated-sources/r
N=node_modules/@capacitor/android/capacitor/src/main
[ -d node_modules ] || npm ci --ignore-scripts
java -jar $T/ivy.jar -warn -ivy ivy.xml -types jar aar -retrieve "$T/libs/[organisation]-[artifact]-[revision].[ext]"

rm -rf $A $G && mkdir -p $C $A $G $T/test-classes/com/android/tools
res=() packages=com.getcapacitor.android
for f in $T/libs/*; do
  if [[ $f == *.jar ]]; then unzip -qo $f -d $C; continue; fi
  d=$A/$(basename $f .aar)
  unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d $C; done
  [ ! -s $d/R.txt ] || packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -d $d/res ] || continue
  # aapt 1 links against API 29: leave out newer qualifiers, attributes and the <id/> shorthand.
  find $d/res -maxdepth 1 -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
  find $d/res -path '*/values*/*.xml' -exec sed -i -e '/android:lStar/d' \
    -e 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
  res+=(-S $d/res)
done

aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -S $N/res "${res[@]}" \
  -A src/main/assets -A $N/assets -I /usr/share/android-framework-res/framework-res.apk \
  --auto-add-overlay --non-constant-id --extra-packages $packages -J $G -F $T/app.ap_
# The committed R classes are compiled instead of aapt's.
rm -f $G/com/minevan/smartexperience/R.java $G/androidx/viewpager/R.java

cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.minevan.smartexperience
END
