#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven puts no AAR on a class path, so each AAR that
# maven-dependency-plugin copied is unpacked here and its classes.jar extracted into
# target/classes (test AARs into target/test-classes). Debian's aapt 1 then compiles the app's res
# with every library's res into the resource apk that Robolectric loads, and writes the library
# R classes; the committed R classes of the app and of recyclerview stay the only copies.
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
pkgs=()
for kind in main test; do
  out="$t/classes"
  [ "$kind" = test ] && out="$t/test-classes"
  for aar in "$t/aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    d="$t/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$out" -x META-INF/MANIFEST.MF
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    if [ "$kind" = main ]; then
      [ -d "$d/res" ] && res+=(-S "$d/res")
      # A library whose R.txt lists symbols reads them from an R class of its own package.
      [ -s "$d/R.txt" ] && [ -n "$pkg" ] && pkgs+=("$pkg")
    fi
  done
done

# Library res that aapt 1 rejects as shipped: <id name=".."/>, formats on android: attrs inside
# styleables, and forward references to ids in layouts.
find "$t/aar" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
find "$t/aar" -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 sed -i -E 's#"@id/#"@+id/#g'

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'org.prilazo.pilieciokamera' | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" \
  --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
rm -f "$t/generated-sources/r/org/prilazo/pilieciokamera/R.java" \
  "$t/generated-sources/r/androidx/recyclerview/R.java"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
PROPS
