# Unpacks the AARs into the class path and makes R and the resource apk with Debian's aapt. $1: the build directory.
set -e
T=${1:-target}; A=$T/aar; mkdir -p $T/generated-sources/r $T/classes
S=""; P="cn.lanlelin.adunion:cn.lanlelin.quicklibrary:cn.ixsatro.stimulatebattlefieldapp"
for f in $A/*.aar; do d=${f%.aar}; mkdir -p $d; (cd $d && jar xf $f); [ -d "$d/res" ] && S="$S -S $d/res"
  [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "$d/classes.jar")
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  --extra-packages $P -I /usr/share/android-framework-res/framework-res.apk --custom-package cn.ixsatro.applibrary -F $T/resources.ap_ --non-constant-id
