#!/usr/bin/env bash
# generate-sources step of pom.xml, after maven-dependency-plugin copied every AAR into <target>/aar-files/:
#  1. copies the compiling part of src/main/java into <target>/src-main (build/sources.py)
#  2. unpacks each AAR and puts its classes.jar (and libs/*.jar) on the class path (<target>/classes)
#  3. Debian's aapt (v1): R.java for every R package the code uses and every AAR package (compiled here
#     into <target>/classes), and the resource APK; the R classes of the first commit are not generated
#  4. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASEDIR=${1:-$(pwd)}
cd "$BASEDIR"
T=${2:-$BASEDIR/target}
AARS=$T/aars
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $MANIFEST | head -1)

mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
code_pkgs=$(python3 build/sources.py "$BASEDIR" "$T")
# R classes that ship as sources in src/main/java keep their own ids (pinned in res/values/public.xml)
own_r=$(cd src/main/java && find . -name R.java | sed 's#^\./##; s#/R\.java$##; s#/#.#g')

for f in "$T"/aar-files/*.aar; do
  d=$AARS/$(basename "$f" .aar)
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d" && touch "$d/.fresh"; }
done
# aapt v1 cannot read some aapt2-era resource syntax: rewrite it in the unpacked copies
find "$AARS" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
res_args=(-S src/main/res)
pkgs="$code_pkgs:${SYNTHETIC_R_PACKAGE:-$APP_PACKAGE}"
for d in "$AARS"/*/; do
  d=${d%/}
  if [ -f "$d/.fresh" ]; then
    [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$T/classes" || [ $? -eq 1 ]; }
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$T/classes" || [ $? -eq 1 ]; }; done
    rm "$d/.fresh"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
pkgs=$(echo "$pkgs" | tr ':' '\n' | grep -v '^$' | grep -vxF "$APP_PACKAGE" | grep -vxF -f <(echo "$own_r") | sort -u | paste -sd:)
# aapt v1 does not see an @+id/x declared later in the same layout: declare every @+id up front
mkdir -p "$T/aapt-ids/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "$AARS"/*/res 2>/dev/null | sed 's#@+id/##' | sort -u \
    | sed 's#.*#    <item type="id" name="&"/>#'
  echo '</resources>'; } > "$T/aapt-ids/values/ids.xml"
res_args+=(-S "$T/aapt-ids")
assets_args=()
[ -d src/main/assets ] && assets_args=(-A src/main/assets)

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $MANIFEST "${res_args[@]}" "${assets_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --extra-packages "$pkgs" \
  -F "$T/resources.ap_"
# R is compiled here, once, so that kotlinc need not parse it
find "$T/generated-sources/r" -name R.java > "$T/r-sources.txt"
javac -nowarn -encoding UTF-8 -d "$T/classes" @"$T/r-sources.txt"

mkdir -p "$T/merged-assets"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASEDIR/$MANIFEST
android_merged_assets=${assets_args[1]:+$BASEDIR/}${assets_args[1]:-$T/merged-assets}
android_custom_package=$APP_PACKAGE
PROPS
