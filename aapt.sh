#!/bin/sh
# Build step, called by the pom at generate-sources: unpacks the AARs, runs Debian's aapt over
# src/main/res and the AARs' res into R and the resource apk, compiles the R classes and tells
# Robolectric where the resources are (com/android/tools/test_config.properties).
set -e
t=target
rm -rf $t/aar $t/gen
mkdir -p $t/aar $t/gen $t/classes $t/test-libs $t/test-classes/com/android/tools
res=""
pk=""
for a in $t/aars/*.aar; do
  n=$(basename $a .aar)
  d=$t/aar/$n
  unzip -q -o $a -d $d
  case $n in androidx.test*) out=$t/test-libs ;; *) out=$t/classes ;; esac
  for j in $d/classes.jar $d/libs/*.jar; do
    if [ -f $j ]; then unzip -q -o $j -d $out -x 'META-INF/*' || true; fi
  done
  if [ -d $d/res ]; then res="$res -S $d/res"; fi
  if [ -s $d/R.txt ]; then pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/gen -F $t/zdbproject.ap_ \
  ${pk:+--extra-packages ${pk#:}}
javac -nowarn -encoding UTF-8 -d $t/classes $(find $t/gen -name '*.java')
cat > $t/test-classes/com/android/tools/test_config.properties <<E
android_resource_apk=$PWD/$t/zdbproject.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.evlevik.zdbproject
E
