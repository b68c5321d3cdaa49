#!/usr/bin/env bash
# Does for Maven what Gradle's Android plugin does: unpacks the AARs listed in target/aars.txt
# (classes into target/classes, androidx.test's into target/test-classes), merges their manifest
# entries into the app's, runs Debian's aapt for the app's R and resource package, and writes an R
# for each library package with the entries its R.txt names. Skipped when its inputs are unchanged.
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
out=$target/aapt
hash=$( (cat "$target/aars.txt" "$0"; find src/main/res src/main/AndroidManifest.xml -type f | sort | xargs cat) | md5sum)
if [ -f "$out/hash" ] && [ "$(cat "$out/hash")" = "$hash" ] && [ -d "$target/classes/androidx" ]; then
    exit 0
fi
rm -rf "$out" "$target/generated-sources/r"
mkdir -p "$out/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

resdirs=(-S src/main/res)
: > "$out/permissions.xml"
: > "$out/components.xml"
libraries=()
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
    dir=$out/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    classes=$target/classes
    case $aar in */androidx/test/*) classes=$target/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    manifest=$dir/AndroidManifest.xml
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
    # The manifest entries that the library brings: permissions and the application's children.
    grep '<uses-permission' "$manifest" >> "$out/permissions.xml" || true
    awk '/<application>/ { a = 1; next } /<\/application>/ { a = 0 } a' "$manifest" >> "$out/components.xml"
    if [ -d "$dir/res" ]; then
        # aapt v1 reads these three aapt2 forms only when rewritten.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' \
            -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
        resdirs+=(-S "$dir/res")
    fi
    [ -s "$dir/R.txt" ] && libraries+=("$package:$dir/R.txt")
done

sed -i 's/\${applicationId}/com.PeldaVia.tv/g' "$out/components.xml"
awk -v permissions="$out/permissions.xml" -v components="$out/components.xml" '
    /<application/ { while ((getline line < permissions) > 0) if (!seen[line]++) print line }
    /<\/application>/ { while ((getline line < components) > 0) print line }
    { print }' src/main/AndroidManifest.xml > "$out/AndroidManifest.xml"

aapt package -f -m --auto-add-overlay -M "$out/AndroidManifest.xml" "${resdirs[@]}" -I "$framework" \
    -J "$target/generated-sources/r" -F "$out/resources.ap_" --output-text-symbols "$out" > "$out/aapt.log"

# Each library's R: the app's ids for the entries its R.txt lists, as plain (non-final) fields.
for library in "${libraries[@]}"; do
    package=${library%%:*}
    dir=$target/generated-sources/r/${package//.//}
    mkdir -p "$dir"
    awk '{ k = $2 " " $3 } NR == FNR { want[k] = 1; next } want[k]' "${library#*:}" "$out/R.txt" | sort -k2,2 -s |
    awk -v package="$package" '
        BEGIN { print "package " package ";\npublic final class R {" }
        $2 != type { if (type) print "    }"; type = $2; print "    public static final class " type " {" }
        { value = $4; for (i = 5; i <= NF; i++) value = value " " $i
          print "        public static " $1 " " $3 " = " value ";" }
        END { if (type) print "    }"; print "}" }' > "$dir/R.java"
done
echo "$hash" > "$out/hash"
