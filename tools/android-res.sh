#!/usr/bin/env bash
# Build step (run by the pom): unpacks the .aar dependencies that Maven copied to target/aar
# (classes into target/classes, res/ to aapt), then makes R and the resource apk with Debian's aapt,
# and tells Robolectric where they are.
set -e
t=target; gen=$t/generated-sources/r
mkdir -p $gen $t/classes/com/android/tools
res=(); pkgs=com.seldenix.ssp.ad
for f in $t/aar/*.aar; do
  d=${f%.aar}; rm -rf $d; unzip -qo $f -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes -x 'META-INF/*'
  [ -d $d/res ] && res+=(-S $d/res)
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $gen -F $t/resources.ap_ --extra-packages $pkgs
cat > $t/classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.syratra.tb_h5
END
